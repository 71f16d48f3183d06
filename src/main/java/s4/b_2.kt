/*
 * Context element whose companion a_2, passed to c_2.a, returns the element typed as b_2.
 */
package s4

public interface b_2 : c_2.a_2
{
    // 此元素在上下文中的键
    companion object a_2 : c_2.b_2<b_2>

    public fun c(continuation: s4.a_2<*>)
}
