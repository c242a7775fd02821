/*
 * Evaluates two install4j condition scripts, each given an argument array of a context followed by
 * an action. Each script returns TRUE when the context's flag is false and FALSE when the flag is
 * true. The contexts are lambdas, so each context type has a single abstract method, and the
 * lambda answers the given flag for it.
 */
import static org.junit.Assert.assertEquals;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import org.junit.Test;

public class InstallerScriptsTest {
    private static InstallerContext installer(boolean unattended) {
        return () -> unattended;
    }

    private static UninstallerContext uninstaller(boolean unattended) {
        return () -> unattended;
    }

    @Test
    public void installConditionHoldsOnlyWhenAttended() throws Exception {
        // An empty anonymous action fills the second argument slot, so the result depends only on
        // the context's flag.
        InstallAction action = new InstallAction() { };
        assertEquals(Boolean.TRUE, new I4jScript_Internal_35().evaluate(new Object[] {installer(false), action}));
        assertEquals(Boolean.FALSE, new I4jScript_Internal_35().evaluate(new Object[] {installer(true), action}));
    }

    @Test
    public void uninstallConditionHoldsOnlyWhenAttended() throws Exception {
        UninstallAction action = new UninstallAction() { };
        assertEquals(Boolean.TRUE, new I4jScript_Internal_36().evaluate(new Object[] {uninstaller(false), action}));
        assertEquals(Boolean.FALSE, new I4jScript_Internal_36().evaluate(new Object[] {uninstaller(true), action}));
    }
}
