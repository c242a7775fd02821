/*
 * Starts a real spamd on a free local port before the tests, waits until it accepts connections
 * and stops it afterwards. The process and port are static, so class-level setup, teardown and the
 * test share them. The test sends one obvious spam text and one ordinary licence mail through
 * SpamCheckManager and checks both verdicts.
 */
package com.jp.spam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.spam.bean.SpamCheckRequest;
import com.jp.spam.bean.SpamCheckResponse;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A spam check of e-mail texts against SpamAssassin's spamd (Debian's spamd package), started on this machine. */
public class SpamCheckManagerTest
{
	private static Process spamd;
	private static int port;

	@BeforeClass
	public static void startSpamd() throws Exception
	{
		// Port 0 lets the system pick a free port. The socket is closed at once so spamd can bind
		// that port.
		try( ServerSocket socket = new ServerSocket( 0 ) )
		{
			port = socket.getLocalPort();
		}
		List<String> command = new ArrayList<>( Arrays.asList( new File( "/usr/sbin/spamd" ).exists() ? "/usr/sbin/spamd" : "spamd",
			"--listen=127.0.0.1:" + port, "--allowed-ips=127.0.0.1", "--local", "--nouser-config", "--max-children=1" ) );
		// When run as root, the daemon is told to switch to the nobody user.
		if( "root".equals( System.getProperty( "user.name" ) ) )
			command.addAll( Arrays.asList( "-u", "nobody" ) );
		spamd = new ProcessBuilder( command ).redirectErrorStream( true )
			.redirectOutput( File.createTempFile( "spamd", ".log" ) ).start();
		// Polls every half second for up to two minutes. A successful connect returns, and a dead
		// process or the timeout fails the setup.
		for( long end = System.currentTimeMillis() + 120000; ; Thread.sleep( 500 ) )
			try( Socket probe = new Socket( "127.0.0.1", port ) )
			{
				return;
			}
			catch( IOException notYet )
			{
				if( !spamd.isAlive() || System.currentTimeMillis() > end )
					fail( "spamd did not start (apt-get install spamd)" );
			}
	}

	@AfterClass
	public static void stopSpamd() throws Exception
	{
		if( spamd != null )
		{
			spamd.destroy();
			spamd.waitFor();
		}
	}

	@Test
	public void spamIsToldFromAnOrdinaryLicenseMail() throws Exception
	{
		SpamCheckManager manager = new SpamCheckManager( "spamd://127.0.0.1:" + port, "vendor", "unused" );

		SpamCheckResponse spam = manager.checkSpam( new SpamCheckRequest( "Buy cheap viagra now",
			"Cheap VIAGRA, CIALIS and LEVITRA! No prescription needed. Make money fast, $$$ guaranteed! CLICK HERE NOW!!!" ) );
		assertTrue( spam.isSpam() );
		assertTrue( spam.getScore() > spam.getThreshold() );
		// The report doubles as the assertion message, so a failure shows which rules fired.
		assertTrue( spam.getReport(), spam.getReport().contains( "DRUGS_ERECTILE" ) );

		SpamCheckResponse ham = new SpamCheckManager( "127.0.0.1:" + port, null, null ).checkSpam( new SpamCheckRequest(
			"Your licence for The App", "Dear Ann,\n\nplease find your licence for The App 2.1 attached.\n\nKind regards" ) );
		assertFalse( ham.getReport(), ham.isSpam() );
	}
}
