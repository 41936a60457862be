/*
 * Sends one email over SSL SMTP through JavaMail, with a text body and one attached log file from
 * a fixed directory. The class is its own Authenticator, so the Session built in sendMail asks it
 * for the username and password given to the constructor. Recipients, sender, subject and body
 * must be set through the setters before sendMail is called; sendMail returns false without
 * sending when any of these strings or the credentials is empty.
 */
package obfuscated;

import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailSender extends Authenticator {

	private final String host = "smtp.gmail.com";
	private final String port = "465";
	private final String socketPort = "465";

	private String username = "";
	private String password = "";
	private String from = "";
	private String[] recipients;
	private String subject = "";
	private String body = "";

	private final boolean debug = false;
	private final boolean auth = true;

	private Multipart multipart = new MimeMultipart();

	public MailSender() {

		// Maps text/x-vCalendar to the plain-text content handler and installs the changed map as
		// the process-wide default, so every later JavaMail use in the process sees this entry.
		MailcapCommandMap mch = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
		mch.addMailcap("text/x-vCalendar"
				+ ";; x-java-content-handler=com.sun.mail.handlers.text_plain");
		CommandMap.setDefaultCommandMap(mch);
	}

	public MailSender(String user, String password) {
		// Runs the no-argument constructor first, so the mailcap registration also happens when
		// credentials are given.
		this();
		this.username = user;
		this.password = password;
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

	private Properties buildProperties() {
		Properties props = new Properties();

		props.put("mail.smtp.host", host);

		if (debug) {
			props.put("mail.debug", "true");
		}

		if (auth) {
			props.put("mail.smtp.auth", "true");
		}

		props.put("mail.smtp.port", port);
		props.put("mail.smtp.socketFactory.port", socketPort);
		// Port 465 with SSLSocketFactory and fallback disabled makes the connection SSL from the
		// first byte; if the SSL socket cannot be made, JavaMail does not retry over plain TCP.
		props.put("mail.smtp.socketFactory.class",
				"javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.socketFactory.fallback", "false");

		return props;
	}

	public boolean sendMail(String filename) throws Exception {
		Properties props = buildProperties();

		// Every check must pass before anything is sent; for example, an empty subject makes the
		// method return false without opening a connection.
		if (!username.equals("") && !password.equals("")
				&& recipients.length > 0 && !from.equals("")
				&& !subject.equals("") && !body.equals("")) {
			Session session = Session.getInstance(props, this);

			MimeMessage msg = new MimeMessage(session);

			msg.setFrom(new InternetAddress(from));

			InternetAddress[] addressTo = new InternetAddress[recipients.length];

			for (int i = 0; i < recipients.length; i++) {
				addressTo[i] = new InternetAddress(recipients[i]);
			}

			msg.addRecipients(Message.RecipientType.TO, addressTo);
			msg.setSubject(subject);
			msg.setSentDate(new Date());

			// Setup message body

			MimeBodyPart _bodyPart = new MimeBodyPart();
			_bodyPart.setText(body);
			// A new MimeMultipart is built on each call, so parts from an earlier send never end
			// up in this message.
			multipart = new MimeMultipart();
			multipart.addBodyPart(_bodyPart);

			MimeBodyPart messageBodyPart = new MimeBodyPart();

			// The attachment is read from the fixed log directory joined with filename, while the
			// recipient sees only the bare filename as its name.
			FileDataSource source = new FileDataSource("/data/data/com.pelvatix.pushtotalkplus/files/PTT_LOGS/" + filename);

			messageBodyPart.setDataHandler(new DataHandler(source));
			String file = filename;
			messageBodyPart.setFileName(file);
			multipart.addBodyPart(messageBodyPart);
			msg.setContent(multipart);

			Transport transport = session.getTransport("smtp");
			// connect() uses the session's properties and this authenticator; close() runs in
			// finally, so the connection is released even when sending throws.
			transport.connect();
			try {
				transport.sendMessage(msg, msg.getAllRecipients());
			} finally {
				transport.close();
			}

			return true;
		} else {
			return false;
		}
	}

	// Setters
	public void setBody(String _body) {
		this.body = _body;
	}

	public void setFrom(String _from) {
		this.from = _from;
	}

	public void setSubject(String _subject) {
		this.subject = _subject;
	}

	public void setRecipients(String[] _recipients) {
		this.recipients = _recipients;
	}
}
