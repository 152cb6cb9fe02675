/*
 * Wraps a callback with an optional Boolean gate. Each constructor sets either action or consumer,
 * never both. execute() runs only the action and execute(T) only the consumer, so calling the
 * overload that does not match does nothing. The gate is asked again on every call, and a null
 * gate means the callback always runs.
 */
package com.evretro.hgame_sdk_base.command;

public class HGameBindingCommand<T> {

    public HGameBindingAction action;
    public HGameBindingFunction<Boolean> canExecute;
    public HGameBindingConsumer<T> consumer;

    public HGameBindingCommand(HGameBindingAction action) {
        this.action = action;
    }

    public HGameBindingCommand(HGameBindingConsumer<T> consumer) {
        this.consumer = consumer;
    }

    public HGameBindingCommand(HGameBindingAction action, HGameBindingFunction<Boolean> canExecute) {
        this.action = action;
        this.canExecute = canExecute;
    }

    public HGameBindingCommand(HGameBindingConsumer<T> consumer, HGameBindingFunction<Boolean> canExecute) {
        this.consumer = consumer;
        this.canExecute = canExecute;
    }

    /**
     * Fields are public and read at call time, so an action or gate replaced after construction
     * takes effect on the next call.
     */
    public void execute() {
        if (action != null) {
            boolean isEx = true;
            if (canExecute != null) {
                isEx = this.canExecute.call();
            }
            if (isEx) {
                action.call();
            }
        }
    }

    public void execute(T parameter) {
        if (consumer != null) {
            boolean isEx = true;
            if (canExecute != null) {
                isEx = this.canExecute.call();
            }
            if (isEx) {
                consumer.call(parameter);
            }
        }
    }
}
