/*
 * Turns a System.exit call into a returned status: run installs a SecurityManager whose checkExit
 * throws Exited carrying the status, catches it around the code, and reinstalls the previous
 * manager whatever happens.
 */
package com.evretro;

import java.security.Permission;

/**
 * Runs code that ends the process with System.exit and returns the status it asked for.
 */
public final class ExitTrap {
    static final class Exited extends SecurityException {
        final int status;

        Exited(int status) {
            this.status = status;
        }
    }

    @SuppressWarnings("removal")
    public static int run(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exited(status);
            }

            // Permitting every other check keeps the code running normally and lets the finally
            // block put the previous manager back.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            code.run();
        } catch (Exited e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
        throw new AssertionError("System.exit was not reached");
    }
}
