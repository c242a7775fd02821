/*
 * Sends one e-mail per call to spamd over a new socket and parses the verdict. checkSpam wraps the
 * subject and body in minimal headers and writes a REPORT request that carries the body's byte
 * length. It then reads the status line, the headers up to a blank line, and the rest of the reply
 * as the report.
 */
package com.jp.spam;

import com.jp.spam.bean.SpamCheckRequest;
import com.jp.spam.bean.SpamCheckResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks e-mails with a SpamAssassin spamd server (the SPAMC protocol's REPORT command). The server's
 * address is "host", "host:port" or "spamd://host:port" (port 783 by default); the id is sent as the spamd
 * user. spamd admits clients by their address, so the password is kept but not sent.
 */
public class SpamCheckManager
{
	protected String host;
	protected int port = 783;
	protected String id;
	protected String password;

	public SpamCheckManager( String url, String id, String password )
	{
		// A bare address gets the spamd scheme so that URI can parse it. "localhost:1783" gives
		// host localhost and port 1783, while "localhost" has port -1 and keeps 783.
		URI uri = URI.create( url.contains( "://" ) ? url : "spamd://" + url );
		this.host = uri.getHost();
		if( uri.getPort() > 0 )
			this.port = uri.getPort();
		this.id = id;
		this.password = password;
	}

	public SpamCheckResponse checkSpam( SpamCheckRequest request ) throws IOException
	{
		String date = new SimpleDateFormat( "EEE, d MMM yyyy HH:mm:ss Z", Locale.US ).format( new Date() );
		byte[] message = ("Subject: " + request.getSubject() + "\r\nDate: " + date + "\r\nMessage-ID: <"
			+ System.nanoTime() + "@" + host + ">\r\nMIME-Version: 1.0\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
			+ request.getBody() + "\r\n").getBytes( StandardCharsets.UTF_8 );
		try( Socket socket = new Socket( host, port ) )
		{
			socket.setSoTimeout( 60000 );
			OutputStream out = socket.getOutputStream();
			// Content-length counts the UTF-8 bytes of the message, not its characters, so it is
			// taken after encoding.
			out.write( ("REPORT SPAMC/1.5\r\n" + (id == null || id.length() == 0 ? "" : "User: " + id + "\r\n")
				+ "Content-length: " + message.length + "\r\n\r\n").getBytes( StandardCharsets.US_ASCII ) );
			out.write( message );
			out.flush();
			// Half-closing the socket tells spamd the request is complete while the reply can
			// still be read.
			socket.shutdownOutput();

			DataInputStream in = new DataInputStream( socket.getInputStream() );
			String status = readLine( in );
			// Accepts only result code 0, as in "SPAMD/1.5 0 EX_OK". Any other status line becomes
			// the exception's message.
			if( !status.matches( "SPAMD/\\S+ 0 .*" ) )
				throw new IOException( "spamd: " + status );
			SpamCheckResponse response = new SpamCheckResponse();
			for( String line; (line = readLine( in )).length() > 0; )
				if( line.startsWith( "Spam:" ) )
				{
					// Spam: True ; 7.6 / 5.0
					String[] parts = line.substring( 5 ).split( "[;/]" );
					// Splitting on ';' and '/' gives the verdict, the score and the threshold, and
					// "yes" counts as spam just as "true" does.
					response.setSpam( parts[0].trim().equalsIgnoreCase( "true" ) || parts[0].trim().equalsIgnoreCase( "yes" ) );
					response.setScore( Double.parseDouble( parts[1].trim() ) );
					response.setThreshold( Double.parseDouble( parts[2].trim() ) );
				}
			response.setReport( new String( in.readAllBytes(), StandardCharsets.UTF_8 ) );
			return response;
		}
	}

	protected static String readLine( InputStream in ) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// Reads single bytes so that no reply bytes are buffered away from readAllBytes. Carriage
		// returns are dropped, and reaching the end of the stream before a line feed fails.
		for( int c; (c = in.read()) != '\n'; )
		{
			if( c < 0 )
				throw new IOException( "spamd closed the connection" );
			if( c != '\r' )
				line.write( c );
		}
		return line.toString( StandardCharsets.UTF_8 );
	}
}
