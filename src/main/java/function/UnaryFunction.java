package function;

/**
 * 一元函数接口：接受一个参数，返回一个结果
 *
 * @param <T> 输入参数类型
 * @param <R> 返回结果类型
 */
public interface UnaryFunction<T, R> {

    /**
     * 执行函数逻辑
     *
     * @param arg 输入参数
     * @return 函数执行结果
     */
    R invoke(T arg);
}
