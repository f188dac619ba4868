/*
 * Builds the argument array for a reflected method from one input.
 */
package com.pelvibex.kafka.consumer.executor;

import java.lang.reflect.Method;

public interface MethodParameterResolver<T> {
    Object[] resolve(Method method, T arg);
}
