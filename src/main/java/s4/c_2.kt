package s4

/**
 * Lookup through a returns the element already typed as the key's E.
 */
public interface c_2 {

    /**
     * 返回给定 key 所对应的此上下文的元素。
     */
    public fun <E : a_2> a(key: b_2<E>): E

    /**
     * 上下文元素的键。
     *
     * @param E 这个键所持有的上下文元素类型。
     */
    public interface b_2<E : a_2>

    /**
     * 上下文的元素本身也是一个上下文。
     */
    public interface a_2 : c_2 {

    }
}
