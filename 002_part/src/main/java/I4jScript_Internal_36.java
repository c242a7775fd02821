/*
 * Yields true only when the uninstaller is not running unattended, so the result holds just for
 * interactive runs; evaluate passes its two arguments to eval.
 */
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_36 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(UninstallerContext context, UninstallAction action) throws Exception {
        return !context.isUnattended();
    }

    protected Object evaluate(Object[] args) throws Exception {
        // Expects args[0] as the uninstaller context and args[1] as the action; other types throw
        // ClassCastException, and the boolean is wrapped into an object.
        return PrimitiveWrapper.wrap(eval((UninstallerContext)args[0], (UninstallAction)args[1]));
    }
}
