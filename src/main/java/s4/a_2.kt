package s4

public interface a_2<in T> {
        /**
         * 返回此 continuation 的 context。
         */
        public val context: c_2

        /**
         * The result is untyped Any?, so nothing ties it to T at compile time.
         */
        public fun resumeWith(result: Any?)
}
