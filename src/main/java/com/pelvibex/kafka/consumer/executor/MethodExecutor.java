/*
 * Pairs a bean with one of its methods and invokes that method for a consumer record. The record's
 * key, value or headers are bound to parameters by annotation, and any failure is rethrown as a
 * ConsumerMethodException naming the method.
 */
package com.pelvibex.kafka.consumer.executor;

import com.pelvibex.kafka.cdi.annotation.Header;
import com.pelvibex.kafka.cdi.annotation.Key;
import com.pelvibex.kafka.cdi.annotation.Value;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.apache.kafka.clients.consumer.ConsumerRecord;

/** Invokes a bean's method with a record's parts. */
public record MethodExecutor(Object bean, Method method) implements MethodParameterResolver<ConsumerRecord<?, ?>> {

    public void execute(final ConsumerRecord<?, ?> record) {
        final Object[] arguments = resolve(method, record);
        try {
            method.invoke(bean, arguments);
        } catch (final Exception e) {
            // Method.invoke wraps the method's own exception in InvocationTargetException, so its
            // cause is reported; other failures have no cause and are reported themselves.
            throw new ConsumerMethodException(method + ": " + (e.getCause() == null ? e : e.getCause()));
        }
    }

    @Override
    public Object[] resolve(final Method method, final ConsumerRecord<?, ?> record) {
        // Each parameter is checked for Key, then Value, then Header; for consume(@Key Integer,
        // @Value String, @Header Headers) this gives [key, value, headers], and an unannotated
        // parameter throws before invocation.
        return Arrays.stream(method.getParameters()).map(parameter -> {
            if (parameter.isAnnotationPresent(Key.class)) {
                return record.key();
            } else if (parameter.isAnnotationPresent(Value.class)) {
                return record.value();
            } else if (parameter.isAnnotationPresent(Header.class)) {
                return record.headers();
            }
            throw new ConsumerMethodException(method + " has an unbound parameter");
        }).toArray();
    }
}
