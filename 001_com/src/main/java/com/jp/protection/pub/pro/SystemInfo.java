package com.jp.protection.pub.pro;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;

/** Facts read from this machine: machine id, host name, network address, hardware id. */
public class SystemInfo {
    /** The system's machine id (/etc/machine-id), else the hardware id in hex. */
    public String getMachineId() {
        try {
            String id = new String(Files.readAllBytes(Paths.get("/etc/machine-id"))).trim();
            if (id.length() > 0)
                return id;
        } catch (IOException | RuntimeException ignore) {
        }
        return Long.toHexString(getHardwareId());
    }

    public String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException ex) {
            return null;
        }
    }

    /** The first IPv4 address of a network interface that is up and not a loopback, else the local host's. */
    public String getNetworkAddress() {
        try {
            for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
                NetworkInterface nif = (NetworkInterface) e.nextElement();
                for (Enumeration a = nif.getInetAddresses(); nif.isUp() && !nif.isLoopback() && a.hasMoreElements();) {
                    InetAddress address = (InetAddress) a.nextElement();
                    if (address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
            return InetAddress.getLocalHost().getHostAddress();
        } catch (IOException ex) {
            return null;
        }
    }

    /** The hardware address of the first network interface that has one, as a number; 0 if none has. */
    public long getHardwareId() {
        try {
            for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
                NetworkInterface nif = (NetworkInterface) e.nextElement();
                byte[] mac = nif.isLoopback() ? null : nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    long id = 0;
                    for (int i = 0; i < mac.length; i++)
                        id = (id << 8) | (mac[i] & 0xFF);
                    return id;
                }
            }
        } catch (IOException ignore) {
        }
        return 0;
    }
}
