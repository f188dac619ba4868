/*
 * Unchecked exception in the executor package that holds just a message string.
 */
package com.pelvibex.kafka.consumer.executor;

public class ConsumerMethodException extends RuntimeException {

    public ConsumerMethodException(final String message) {
        super(message);
    }
}
