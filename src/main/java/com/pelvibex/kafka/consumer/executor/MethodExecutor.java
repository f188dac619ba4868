package com.pelvibex.kafka.consumer.executor;

import com.pelvibex.kafka.cdi.annotation.Header;
import com.pelvibex.kafka.cdi.annotation.Key;
import com.pelvibex.kafka.cdi.annotation.Value;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import org.apache.kafka.clients.consumer.ConsumerRecord;

/** Invokes a bean's method with arguments taken from a record. */
public class MethodExecutor implements MethodParameterResolver<ConsumerRecord<?, ?>> {

    private final Object bean;
    private final Method method;

    public MethodExecutor(final Object bean, final Method method) {
        this.bean = bean;
        this.method = method;
    }

    public void execute(final ConsumerRecord<?, ?> record) {
        final Object[] arguments = resolve(method, record);
        try {
            method.invoke(bean, arguments);
        } catch (final Exception e) {
            throw new ConsumerMethodException(method + ": " + (e.getCause() == null ? e : e.getCause()));
        }
    }

    @Override
    public Object[] resolve(final Method method, final ConsumerRecord<?, ?> record) {
        final Parameter[] parameters = method.getParameters();
        final Object[] arguments = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].isAnnotationPresent(Key.class)) {
                arguments[i] = record.key();
            } else if (parameters[i].isAnnotationPresent(Value.class)) {
                arguments[i] = record.value();
            } else if (parameters[i].isAnnotationPresent(Header.class)) {
                arguments[i] = record.headers();
            } else {
                throw new ConsumerMethodException(method + " has an unbound parameter");
            }
        }
        return arguments;
    }
}
