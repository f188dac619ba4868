/*
 * Runnable invocation strategy, configured through initialize with a consumer annotation and a
 * method executor.
 */
package com.pelvibex.kafka.consumer;

import com.pelvibex.kafka.cdi.annotation.Consumer;
import com.pelvibex.kafka.consumer.executor.MethodExecutor;

/**
 * Invocation strategy 
 */
public interface Delegation extends Runnable {
    void initialize(Consumer annotation, MethodExecutor methodExecutor);
}
