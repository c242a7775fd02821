package com.jp.detail;

import dev.gui.BrowserUtil;
import dev.gui.JCDialog;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Opens the link of a {@link DetailPanel.DetailSource} in the browser, or asks whether to follow it.
 * The message shown is the one given, or else the URL.
 */
class LinkLauncher {
    private LinkLauncher() {
    }

    static void open(Component parent, String message, String url) {
        try {
            BrowserUtil.openUrl(new URL(url), parent);
        } catch (MalformedURLException e) {
            JCDialog.showError(parent, message == null ? url : message);
        }
    }

    static boolean confirm(Component parent, String message, String url) {
        return JOptionPane.showConfirmDialog(parent, message == null ? url : message, null,
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
