/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.pelvibex.kafka.consumer;

public class ConsumerMethodException extends RuntimeException {

    public ConsumerMethodException(final String message) {
        super(message);
    }
}
