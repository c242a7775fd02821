/*
 * Runs, once the page is entered, the owning DeactivationDialog's deactivation on a background
 * thread, then has the dialog finish the wizard on the Swing event thread. Header texts come from
 * a resource bundle whose name and keys the two private char helpers build at class load;
 * cancelling stops the thread.
 */
package com.jp.protection.activation.wizard;

import com.jp.protection.activation.ui2.DeactivationDialog;
import dev.gui.wizard.WizardStep;
import java.util.ResourceBundle;
import javax.swing.SwingUtilities;

public class ProgressPage extends WizardStep {
	static ResourceBundle bundle = null;	
	static {
        // Static initializers run in textual order, so the bundle exists before the constructor
        // reads titles from it.
        bundle = ResourceBundle.getBundle(fromXorChars(toXorChars("")));
    }							
    public static final String pageName = fromXorChars(toXorChars(""));
	private static final String[] strings = new String[] {
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars(""))
		};
	 protected Thread worker;
	    
	    public ProgressPage() {
	        super();
	        this.setName(pageName);
	        header.setTitle(bundle.getString(strings[3]));
	        header.setSubtitle(bundle.getString(strings[2]));
	        putClientProperty(strings[0], strings[1]);
	    }

	    @Override
	    public boolean onPageEntered() {
	    
	        super.onPageEntered();
	    
	        // A fresh thread is made on each entry, and the method returns true at once without
	        // waiting for it.
	        worker = new Thread() {
	            public void run() {
	                // The cast sits outside the try, so a wizard of another type fails here and no
	                // finish is scheduled.
	                final DeactivationDialog dialog = (DeactivationDialog) getWizard();
	            	// run the task off the event thread, then finish on it
	                try {
						dialog.runDeactivation();
					} finally {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								dialog.finishWizard();
							}
						});
					}
	            }
	        };
	        worker.start();
	        return true;
	    }

	    @Override
	    public boolean onPageCancelled() {
	        boolean ret = true;
	        if (worker != null) {
	            worker.stop();
	            ret = worker.isInterrupted();
	        }
	        return ret;    
	    }

	    @Override
	    protected String validatePage() {
	        return null;
	    }

	    private static char[] toXorChars(String s){
	    char[] chars = s.toCharArray();
	    int key=69;
	    // only single-character strings carry the extra mask
	    if(chars.length==1){
	    chars[0]=(char)(chars[0]^key);
	    }
	    return chars;
	}

	    private static String fromXorChars(char[] chars){
	    for(int i=0;i<chars.length;i++){
	    int key;
	    // Keys cycle by position: index 7 gives 7 % 5 = 2, so key 80.
	    switch(i%5){
	    case 0:key=93;break;
	    case 1:key=105;break;
	    case 2:key=80;break;
	    case 3:key=65;break;
	    default:key=69;break;
	    }
	    chars[i]=(char)(chars[i]^key);
	    }
	    return new String(chars).intern();
	}


}
