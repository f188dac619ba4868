/*
 * CDI extension that finds every public method carrying @Consumer and runs a polling Delegation
 * for each on its own pool thread for the container's lifetime. During type scanning collect
 * gathers the methods into the shared list. After deployment validation start pairs each method
 * with a container-made bean in a MethodExecutor and submits a Delegation. At shutdown stop
 * interrupts all of them.
 */
package com.pelvibex.kafka.cdi;

import com.pelvibex.kafka.cdi.annotation.Consumer;
import com.pelvibex.kafka.consumer.Delegation;
import com.pelvibex.kafka.consumer.executor.MethodExecutor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.AfterDeploymentValidation;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.BeforeShutdown;
import javax.enterprise.inject.spi.Extension;
import javax.enterprise.inject.spi.ProcessAnnotatedType;
import javax.enterprise.inject.spi.WithAnnotations;

/** Runs each @Consumer method's delegation until shutdown. */
public class KafkaExtension implements Extension {

    /**
     * Filled by collect during scanning and read only by start, so the container's event order
     * makes it complete before any delegation starts.
     */
    private final List<Method> methods = new ArrayList<>();
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    void collect(@Observes @WithAnnotations(Consumer.class) final ProcessAnnotatedType<?> event) {
        // getMethods returns only public methods, inherited ones included, so a non-public
        // @Consumer method is never collected.
        Arrays.stream(event.getAnnotatedType().getJavaClass().getMethods())
                .filter(method -> method.isAnnotationPresent(Consumer.class)).forEach(methods::add);
    }

    void start(@Observes final AfterDeploymentValidation event, final BeanManager beanManager) {
        for (final Method method : methods) {
            // A new Delegation per method, so each method gets its own consumer and loop.
            final Delegation delegation = beanManager.createInstance().select(Delegation.class).get();
            delegation.initialize(method.getAnnotation(Consumer.class),
                    new MethodExecutor(beanManager.createInstance().select(method.getDeclaringClass()).get(), method));
            executorService.execute(delegation);
        }
    }

    void stop(@Observes final BeforeShutdown event) {
        // shutdownNow interrupts the running delegation threads, which is what ends their poll
        // loops.
        executorService.shutdownNow();
    }
}
