/*
 * Builds one empty install action and one empty uninstall action, then for each flag value, false
 * then true, prints what I4jScript_Internal_35 and I4jScript_Internal_36 return when given an
 * Object array that holds a context first and an action second.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;

/** Does the installer's part: evaluates both condition scripts for an attended and an unattended run. */
public class InstallerExample {
    public static void main(String[] args) throws Exception {
        InstallAction install = new InstallAction() { };
        UninstallAction uninstall = new UninstallAction() { };
        for (boolean unattended : new boolean[] {false, true}) {
            // Each lambda implements the context's single abstract method by returning this pass's
            // flag, and the enhanced for gives a fresh variable on each pass for it to capture.
            InstallerContext installer = () -> unattended;
            UninstallerContext uninstaller = () -> unattended;
            System.out.println("install,   unattended=" + unattended + ": "
                + new I4jScript_Internal_35().evaluate(new Object[] {installer, install}));
            System.out.println("uninstall, unattended=" + unattended + ": "
                + new I4jScript_Internal_36().evaluate(new Object[] {uninstaller, uninstall}));
        }
    }
}
