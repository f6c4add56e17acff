package function;

/**
 * 二元函数接口：接受两个参数，返回一个结果
 *
 * @param <T> 第一个输入参数类型
 * @param <U> 第二个输入参数类型
 * @param <R> 返回结果类型
 */
public interface BinaryFunction<T, U, R> {

    /**
     * 执行二元函数逻辑
     *
     * @param arg1 第一个输入参数
     * @param arg2 第二个输入参数
     * @return 函数执行结果
     */
    R apply(T arg1, U arg2);
}
