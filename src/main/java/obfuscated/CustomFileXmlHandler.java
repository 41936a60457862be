/*
 * Reads and edits the app's custom XML configuration files. As a SAX handler, it tracks known tags
 * across three callbacks. startElement raises an in-flag and creates a fresh StringBuilder for the
 * tag. characters appends text to every builder whose flag is up. endElement lowers the flag,
 * converts the text and pushes it into GlobalSettingsAgent or ApiManager. The PTT_Traffic,
 * PTX_Traffic, Map_Traffic, Dedicated_Traffic_type, Device_Models and Roaming_APN_Configuration
 * tags are routed by currentConfigId, which the enclosing section element sets from its id
 * attribute. The two editing methods instead parse a whole file into a DOM, change text in memory
 * and write the tree back to the same path.
 */
package obfuscated;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds the parse state for one document. Its public flags and builders are shared by
 * the three SAX callbacks. currentConfigId carries over from one section to the next because it is
 * only ever overwritten, never cleared.
 */
public class CustomFileXmlHandler extends DefaultHandler {

	/**
	 * Each in* flag becomes true at its start tag and false again at the matching end tag.
	 * characters appends to a builder only while that builder's flag is set and the builder is
	 * non-null.
	 */
	public boolean inMosScoreTesting = false;
	public boolean inAutoLogPublishEmailId = false;
	public boolean inAutoLogPublishEmailPasswd = false;
	public boolean inAutoLogPublishState = false;
	public boolean inPocEngPwd = false;
	/**
	 * Builders stay null until startElement sees their tag and creates a new one, which discards
	 * any text gathered for an earlier occurrence of the same tag.
	 */
	public StringBuilder mosScoreText = null;
	public StringBuilder autoLogPublishEmailIdText = null;
	public StringBuilder autoLogPublishEmailPasswdText = null;
	public StringBuilder autoLogPublishStateText = null;
	public StringBuilder pocEngPwdText = null;

	public StringBuilder gcmSenderIdText = null;
	public boolean inGcmSenderId = false;

	public StringBuilder remoteNetworkLocDisplacementText = null;
	public boolean inRemoteNetworkLocDisplacement = false;
	public StringBuilder remoteGpsLocDisplacementText = null;
	public boolean inRemoteGpsLocDisplacement = false;
	public StringBuilder selfLocDisplacementText = null;
	public boolean inSelfLocDisplacement = false;

	public StringBuilder ipv4StartRangeText = null;
	public boolean inIpv4StartRange = false;
	public StringBuilder ipv4EndRangeText = null;
	public boolean inIpv4EndRange = false;
	public StringBuilder deviceConfigPttTrafficText = null;
	public boolean inDeviceConfigPttTraffic = false;
	public StringBuilder deviceConfigPtxTrafficText = null;
	public boolean inDeviceConfigPtxTraffic = false;
	public StringBuilder deviceConfigMapTrafficText = null;
	public boolean inDeviceConfigMapTraffic = false;
	public StringBuilder deviceConfigDedicatedTrafficText = null;
	public boolean inDeviceConfigDedicatedTraffic = false;
	public StringBuilder deviceModelsText = null;
	public boolean inDeviceModels = false;
	public StringBuilder genericApnPttTrafficText = null;
	public boolean inGenericApnPttTraffic = false;
	public StringBuilder genericApnPtxTrafficText = null;
	public boolean inGenericApnPtxTraffic = false;
	public StringBuilder genericApnMapTrafficText = null;
	public boolean inGenericApnMapTraffic = false;
	public StringBuilder genericApnDedicatedTrafficText = null;
	public boolean inGenericApnDedicatedTraffic = false;
	
	/**
	 * Roaming APN text is kept apart per section: the device-config builder is filled when
	 * currentConfigId is 1, and the generic APN builder when it is 2.
	 */
	public StringBuilder deviceConfigRoamingApnText = null;
	public boolean inDeviceConfigRoamingApn = false;
	public StringBuilder genericApnRoamingApnText = null;
	public boolean inGenericApnRoamingApn = false;
	

	/**
	 * Holds the id attribute of the last Device_configuration or Generic_APN_configuration start
	 * tag. It is 0 until one is seen, and while it is 0 every section-scoped tag is ignored.
	 * Example: id="2" routes a following PTT_Traffic to setGenericApnPttTraffic.
	 */
	public int currentConfigId = 0;

	/**
	 * Used only while FeatureFlags.sdCapacityEnabled is true. With the flag off, both the start
	 * and end handling of sd-capacity are skipped.
	 */
	public StringBuilder sdCapacityText = null;
	public boolean inSdCapacity = false;

	public boolean inVideoCallRingingTimer = false;
	public StringBuilder videoCallRingingTimerText = null;
	public boolean inDefaultWidth = false;
	public StringBuilder defaultWidthText = null;
	public boolean inDefaultHeight = false;
	public StringBuilder defaultHeightText = null;
	public boolean inFakeSecureTraffic = false;
	public StringBuilder fakeSecureTrafficText = null;
	
	public boolean inTrafficSegregation = false;
	public StringBuilder trafficSegregationText = null;
	/**
	 * To writes tag into custom xml file
	 * 
	 * @param nameOfCustomFile
	 *            -- Xml file name to be updated
	 * @param tagName
	 *            -- Tag name to be edited
	 * @param tagValue
	 *            -- Value to be written in specific tag
	 */
	public static void writeTagToXmlFile(String nameOfCustomFile,
			String tagName, String tagValue) {

		// The whole method runs inside one try, so parse, lookup and write failures are logged and
		// swallowed. Callers get no return value telling them whether the file changed.
		try {
			// A null argument of any of the three ends the call before the file system is touched.
			if (null == nameOfCustomFile || null == tagName || null == tagValue) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"writeToXmlFile() >> Aborting without editing xml file; Any of tag values is null");
				return;
			}

			else if (nameOfCustomFile.equals("kn_up_custom_fenmezo.xml")
					|| nameOfCustomFile.equals("kn_up_custom.xml")) {
				// Reached only for the two exact file names checked above. Any other name,
				// including one with a different case, a path prefix or a missing extension, goes
				// to the final else and only logs.
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"writeToXmlFile() >> File " + nameOfCustomFile
										+ "would be modified with new value for tag " + tagName);

				// The path is the custom files directory string joined directly to the file name,
				// with no separator inserted between them.
				String fullPath = AppVersionInfo.getInstance()
						.getCustomFilesPath() + nameOfCustomFile;

				Document doc = null;
				// The file is parsed completely into memory before it is overwritten below, so
				// reading and writing the same path does not conflict.
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new File(fullPath));

				// Only the first element with this name in document order is changed, and
				// setTextContent replaces all of its children with one text node. If no element
				// matches, item(0) returns null; the resulting exception lands in the final catch
				// and the file is left unchanged.
				doc.getElementsByTagName(tagName).item(0)
						.setTextContent(tagValue);
				
				// A default transformer copies the DOM as it is to the output; the INDENT property
				// asks it to add line breaks and indentation.
				Transformer transformer = TransformerFactory.newInstance()
						.newTransformer();
				transformer
						.setOutputProperty(OutputKeys.INDENT, "yes");

				// Writes over the same file that was just parsed, so the edited tree replaces the
				// original content.
				transformer.transform(new DOMSource(doc), new StreamResult(
						new File(fullPath)));


				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"writeToXmlFile() >> XML File " + nameOfCustomFile + " updated successfully");

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"writeToXmlFile() >> Full path " + fullPath + " updated successfully");

			} else {

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"writeToXmlFile() >>Aborting! File name does not match with known config files name to this function.\n Add new file name in this function if required.\n Or Check file name extention if present remove file extention");
			}

		} catch (ParserConfigurationException exception) {
			Logger2.error("com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler", "Error!", exception);
			exception.printStackTrace();
		} catch (TransformerException exception) {
			Logger2.error("com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler", "Error!", exception);
			exception.printStackTrace();
		} catch (IOException exception) {
			Logger2.error("com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler", "Error!", exception);
			exception.printStackTrace();
		} catch (SAXException exception) {
			Logger2.error("com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler", "Error!", exception);
			exception.printStackTrace();
		} catch (Exception e) {
			// This catch also takes runtime errors not listed above, such as the null item when
			// the tag is absent, so nothing thrown inside the method reaches the caller.
			Logger2.error("com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler", "Error!", e);
			e.printStackTrace();
		}

	}

	/**
	 * To change kn_up_custom.xml: replaces the "domainName" placeholder in
	 * every element's text with the given domain
	 * 
	 * @param nameOfCustomFile
	 *            -- Xml file name to be updated
	 * @param newDomainName
	 *            -- Domain value that replaces the placeholder
	 * @return true if the file was rewritten
	 */

	public boolean changeCustomXml2(String nameOfCustomFile,
			String newDomainName) {

		// Stays false unless the DOM has been written back, so every exception caught below also
		// yields false.
		boolean isChanged = false;
		Logger2
				.debug(
						"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
						"changeCustomXml() >> Entered to change Kn_up_custom xml ");
		try {
			// A null file name or domain returns false without reading anything.
			if (null == nameOfCustomFile || null == newDomainName) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"changeCustomXml() >> Aborting without editing xml file; Any of tag values is null");
				return false;
			}

			else if (nameOfCustomFile.equals("kn_up_custom.xml")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"changeCustomXml() >> File " + nameOfCustomFile
										+ " would be modified toBeReplacedValue with new Domain value " + newDomainName);

				// The directory string and the file name are concatenated directly, as in
				// writeTagToXmlFile.
				String fullPath = AppVersionInfo.getInstance()
						.getCustomFilesPath() + nameOfCustomFile;

				Document doc = null;
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()				
						.parse(new File(fullPath));

				// The "*" wildcard returns every element in the document in document order, root
				// included.
				NodeList nodeList = doc.getElementsByTagName("*");

				if (null != nodeList) {

					Logger2.debug(
							"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
							" changeCustomXml() nodeList length ->  "
									+ nodeList.getLength());
					// Each element is visited once, and only its first child is examined, so text
					// that appears after a nested child element is never changed.
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						// getTextContent on an element returns all of its descendant text, so for
						// a parent this logs the combined text of its children.
						Logger2
								.debug(
										"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
										" changeCustomXml()  before replace  value -> Node name: "
												+ node.getNodeName()
												+ " -> Node value: "
												+ node.getTextContent());

						// The replacement runs only when the first child is non-empty text or
						// CDATA. String.replace swaps every literal, case-sensitive occurrence of
						// domainName: with newDomainName "acme", the text "a.domainName.b" becomes
						// "a.acme.b", while "DomainName" is left as it is. Text with no
						// placeholder is written back unchanged.
						if (node.getNodeType() == Node.ELEMENT_NODE
								&& null != node.getFirstChild()
								&& (node.getFirstChild().getNodeType() == Node.TEXT_NODE
										|| node.getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE)
								&& null != node.getFirstChild()
										.getTextContent()
								&& !node.getFirstChild().getTextContent()
										.equals(""))
							node.getFirstChild().setTextContent(
									node.getFirstChild().getTextContent().replace("domainName", newDomainName));
						// Logs the first child's node value after the change, or null for an
						// element that has no children.
						Logger2
								.debug(
										"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
										" changeCustomXml() After replace value ->   Node name: "
												+ node.getNodeName()
												+ " -> Node value: "
												+ (null != node.getFirstChild() ? node.getFirstChild().getNodeValue() : null));
					}
				}

				// The whole tree is written back even when no element contained the placeholder,
				// so the file is rewritten on every accepted call.
				Transformer transformer = TransformerFactory.newInstance()
						.newTransformer();
				transformer
						.setOutputProperty(OutputKeys.INDENT, "yes");

				transformer.transform(new DOMSource(doc), new StreamResult(
						new File(fullPath)));

				// Set only after transform returns without throwing.
				isChanged = true;

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"changeCustomXml() >> XML File " + nameOfCustomFile + " updated successfully");
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"changeCustomXml() >> Exit to change Kn_up_custom xml ");

			} else {

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"changeCustomXml() >>Aborting! File name does not match with known config files name to this function.\n Add new file name in this function if required.\n Or Check file name extention if present remove file extention");
				// Any other file name returns false without touching the file system.
				return false;
			}

		} catch (TransformerException e) {
			// Only these four exception types are caught. Each is printed, and isChanged is left
			// false.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return isChanged;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// DefaultHandler's characters does nothing, so this call only keeps the override chain
		// intact.
		super.characters(ch, start, length);

		// A parser may deliver one element's text in several chunks, so each active builder
		// appends rather than replaces. Whitespace and line breaks inside the element are appended
		// too. Text goes to every builder whose flag is up, so when tracked elements are nested,
		// the outer one also receives the inner one's text.
		try {
			if (inMosScoreTesting && mosScoreText != null)
				mosScoreText.append(ch, start, length);

			if (inAutoLogPublishEmailId && autoLogPublishEmailIdText != null)
				autoLogPublishEmailIdText.append(ch, start, length);

			if (inAutoLogPublishEmailPasswd && autoLogPublishEmailPasswdText != null)
				autoLogPublishEmailPasswdText.append(ch, start, length);

			if (inAutoLogPublishState && autoLogPublishStateText != null)
				autoLogPublishStateText.append(ch, start, length);

			if (inGcmSenderId && gcmSenderIdText != null)
				gcmSenderIdText.append(ch, start, length);

			if (inRemoteNetworkLocDisplacement && remoteNetworkLocDisplacementText != null)
				remoteNetworkLocDisplacementText.append(ch, start, length);

			if (inRemoteGpsLocDisplacement && remoteGpsLocDisplacementText != null)
				remoteGpsLocDisplacementText.append(ch, start, length);

			if (inSelfLocDisplacement && selfLocDisplacementText != null)
				selfLocDisplacementText.append(ch, start, length);

			if (inPocEngPwd && pocEngPwdText != null)
				pocEngPwdText.append(ch, start, length);

			if (inIpv4StartRange && null != ipv4StartRangeText)
				ipv4StartRangeText.append(ch, start, length);

			if (inIpv4EndRange && null != ipv4EndRangeText)
				ipv4EndRangeText.append(ch, start, length);

			// This builder exists only if the feature flag was on at its start tag; otherwise the
			// null check skips it.
			if (inSdCapacity && null != sdCapacityText)
				sdCapacityText.append(ch, start, length);

			if (inVideoCallRingingTimer && null != videoCallRingingTimerText)
				videoCallRingingTimerText.append(ch, start, length);

			if (inDefaultWidth && null != defaultWidthText)
				defaultWidthText.append(ch, start, length);

			if (inDefaultHeight && null != defaultHeightText)
				defaultHeightText.append(ch, start, length);

			// For tags shared by both sections, startElement raises only one of the two flags,
			// chosen by currentConfigId. Here the device-config builder gets the text for id 1 and
			// the generic APN builder for id 2.
			if (inDeviceConfigPttTraffic && null != deviceConfigPttTrafficText)
				deviceConfigPttTrafficText.append(ch, start, length);

			if (inDeviceConfigPtxTraffic && null != deviceConfigPtxTrafficText)
				deviceConfigPtxTrafficText.append(ch, start, length);

			if (inDeviceConfigMapTraffic && null != deviceConfigMapTrafficText)
				deviceConfigMapTrafficText.append(ch, start, length);

			if (inDeviceConfigDedicatedTraffic && null != deviceConfigDedicatedTrafficText)
				deviceConfigDedicatedTrafficText.append(ch, start, length);

			if (inDeviceModels && null != deviceModelsText)
				deviceModelsText.append(ch, start, length);

			if (inGenericApnPttTraffic && null != genericApnPttTrafficText)
				genericApnPttTrafficText.append(ch, start, length);

			if (inGenericApnPtxTraffic && null != genericApnPtxTrafficText)
				genericApnPtxTrafficText.append(ch, start, length);

			if (inGenericApnMapTraffic && null != genericApnMapTrafficText)
				genericApnMapTrafficText.append(ch, start, length);

			if (inGenericApnDedicatedTraffic && null != genericApnDedicatedTrafficText)
				genericApnDedicatedTrafficText.append(ch, start, length);
			
			if (inDeviceConfigRoamingApn && null != deviceConfigRoamingApnText)
				deviceConfigRoamingApnText.append(ch, start, length);
			
			if (inGenericApnRoamingApn && null != genericApnRoamingApnText)
				genericApnRoamingApnText.append(ch, start, length);

			if (inFakeSecureTraffic && null != fakeSecureTrafficText)
				fakeSecureTrafficText.append(ch, start, length);

			if (inTrafficSegregation && null != trafficSegregationText)
				trafficSegregationText.append(ch, start, length);
		} catch (Exception ex) {
			Logger2.logException("com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
					ex);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// A parser that does not process namespaces reports the tag only as qName.
		if (localName == null || localName.length() == 0) {
			localName = qName;
		}

		// Only NumberFormatException is caught here. Text that does not parse as an int, such as a
		// number wrapped in spaces or line breaks from indentation, is logged, and that setting
		// keeps its previous value. Each end tag name matches at most one block below, so skipping
		// the remaining checks after the exception loses nothing.
		try {
			// The text must be a plain integer; there is no length check here, so an empty element
			// throws and setMosScoreTesting is not called.
			if (localName.equalsIgnoreCase("mos-score-testing")) {
				inMosScoreTesting = false;
				int value = Integer.parseInt(mosScoreText.toString());
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);
				GlobalSettingsAgent.getInstance()
						.setMosScoreTesting(value);

			}

			// The email id is applied only when the stored and current version codes from
			// AppVersionInfo differ. When they are equal, the file's value is ignored and whatever
			// GlobalSettingsAgent already holds is kept.
			if (localName.equalsIgnoreCase("auto_log_publish_email_id")) {
				inAutoLogPublishEmailId = false;
				if (AppVersionInfo.getInstance().getStoredVersionCode() != AppVersionInfo
						.getInstance().getCurrentVersionCode()) {
					GlobalSettingsAgent
							.getInstance().setAutoLogPublishEmailId(
									autoLogPublishEmailIdText.toString());
					Logger2
							.debug(
									"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
									"endElement() >> Value = "
											+ autoLogPublishEmailIdText.toString());
				} else {
					Logger2
							.debug(
									"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
									"endElement() >> Ignoring auto_log_publish_email_id tag Stored and Current version code are same");
				}

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);
			}

			// Uses the same version-code check as the email id; the value itself is not written to
			// the log here.
			if (localName.equalsIgnoreCase("auto_log_publish_email_passwd")) {
				inAutoLogPublishEmailPasswd = false;
				if (AppVersionInfo.getInstance().getStoredVersionCode() != AppVersionInfo
						.getInstance().getCurrentVersionCode()) {
					GlobalSettingsAgent
							.getInstance().setAutoLogPublishEmailPasswd(
									autoLogPublishEmailPasswdText
											.toString());
				} else {
					Logger2
							.debug(
									"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
									"endElement() >> Ignoring auto_log_publish_email_passwd tag Stored and Current version code are same");
				}
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);
			}

			// Uses the same version-code check; the text is logged before the check and again once
			// it has been applied.
			if (localName.equalsIgnoreCase("auto-log-publish-state")) {
				inAutoLogPublishState = false;
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = "
										+ autoLogPublishStateText.toString());
				if (AppVersionInfo.getInstance().getStoredVersionCode() != AppVersionInfo
						.getInstance().getCurrentVersionCode()) {
					GlobalSettingsAgent
							.getInstance().setAutoLogPublishState(
									autoLogPublishStateText
											.toString());
					Logger2
							.debug(
									"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
									"endElement() >> Value = "
											+ autoLogPublishStateText.toString());
				} else {
					Logger2
							.debug(
									"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
									"endElement() >> Ignoring auto-log-publish-state tag Stored and Current version code are same");
				}

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);
			}

			// Like mos-score-testing, this is parsed without an emptiness check, so an empty tag
			// throws and setPocEngPwd is skipped.
			if (localName.equalsIgnoreCase("poc-eng-pwd")) {
				inPocEngPwd = false;
				int value = Integer.parseInt(pocEngPwdText.toString());

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);
				GlobalSettingsAgent.getInstance()
						.setPocEngPwd(value);
			}

			// The sender id is kept as a string, not parsed. It is stored only when
			// FeatureFlags.gcmSenderIdEnabled is true; with the flag off it is logged and then
			// dropped.
			if (localName.equalsIgnoreCase("gcm-sender-id")) {

				inGcmSenderId = false;
				String value = gcmSenderIdText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);
				if(FeatureFlags.gcmSenderIdEnabled)
					GlobalSettingsAgent.getInstance()
							.setGcmSenderId(value);
			}

			if (localName.equalsIgnoreCase("ipv4-start-range")) {

			}

			if (localName.equalsIgnoreCase("ipv4-end-range")) {

			}

			// For this and the following numeric tags, empty text leaves the setting untouched,
			// while non-numeric text throws. Example: "150" calls the setter with 150, "" calls
			// nothing, and "1.5" is logged as a NumberFormatException.
			if (localName.equalsIgnoreCase("remote-network-loc-displacement")) {
				inRemoteNetworkLocDisplacement = false;
				String value = remoteNetworkLocDisplacementText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);
				if (null != value && value.length() > 0) {
					GlobalSettingsAgent.getInstance()
							.setRemoteNetworkLocDisplacement(Integer.parseInt(value));
				}
			}

			if (localName.equalsIgnoreCase("remote-gps-loc-displacement")) {

				inRemoteGpsLocDisplacement = false;
				String value = remoteGpsLocDisplacementText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent.getInstance()
							.setRemoteGpsLocDisplacement(Integer.parseInt(value));
				}
			}

			if (localName.equalsIgnoreCase("self-loc-displacement")) {
				inSelfLocDisplacement = false;
				String value = selfLocDisplacementText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent.getInstance()
							.setSelfLocDisplacement(Integer.parseInt(value));
				}

			}

			// With FeatureFlags.sdCapacityEnabled false the end tag is ignored, matching
			// startElement, which then never creates the builder.
			if (localName.equalsIgnoreCase("sd-capacity") && FeatureFlags.sdCapacityEnabled) {
				inSdCapacity = false;
				String value = sdCapacityText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent.getInstance()
							.setSdCapacity(Integer.parseInt(value));
				}

			}

			// Section-scoped tag: handled here only inside a section whose id was 1. The same tag
			// name under id 2 goes to the generic APN block below, and under any other id it is
			// ignored at both start and end.
			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("PTT_Traffic")) {
				inDeviceConfigPttTraffic = false;
				String value = deviceConfigPttTrafficText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setDeviceConfigPttTraffic(
									Integer.parseInt(value));
				}

				// The builder is dropped after use; the next PTT_Traffic start tag creates a new
				// one.
				deviceConfigPttTrafficText = null;
			}

			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("PTX_Traffic")) {

				inDeviceConfigPtxTraffic = false;
				String value = deviceConfigPtxTrafficText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setDeviceConfigPtxTraffic(
									Integer.parseInt(value));
				}

				deviceConfigPtxTrafficText = null;

			}

			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("Map_Traffic")) {
				inDeviceConfigMapTraffic = false;
				String value = deviceConfigMapTrafficText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setDeviceConfigMapTraffic(
									Integer.parseInt(value));
				}

				deviceConfigMapTrafficText = null;
			}

			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("Dedicated_Traffic_type")) {
				inDeviceConfigDedicatedTraffic = false;
				String value = deviceConfigDedicatedTrafficText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setDeviceConfigDedicatedTrafficType(
									Integer.parseInt(value));
				}

				deviceConfigDedicatedTrafficText = null;

			}

			// Device models are read as one comma-separated string and are kept only for section
			// id 1; there is no generic APN counterpart.
			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("Device_Models")) {
				inDeviceModels = false;
				String value = deviceModelsText.toString();
				ArrayList<String> deviceModelsList = new ArrayList<String>();
				if (null != value) {
					if (value.length() > 0) {
						// String.split drops trailing empty pieces and trims nothing. For example,
						// "A,B," gives [A, B], "A, B" gives [A, " B"], and ",A" gives ["", A].
						// Text without a comma becomes a one-item list holding the whole string.
						if (value.contains(",")) {
							String[] valuesArray = value.split(",");
							deviceModelsList.addAll(Arrays.asList(valuesArray));
						} else {
							deviceModelsList.addAll(Arrays.asList(value));
						}
					}
				}

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				// The setter is called only when at least one model was found, so an empty element
				// keeps the previous list.
				if (null != deviceModelsList && !deviceModelsList.isEmpty()
						&& deviceModelsList.size() > 0) {
					GlobalSettingsAgent.getInstance()
							.setDeviceModels(deviceModelsList);
				}

				deviceModelsText = null;
			}

			// The roaming value is parsed as an int and stored through the device-config roaming
			// setter when the section id is 1.
			if (currentConfigId == 1
					&& localName
							.equalsIgnoreCase("Roaming_APN_Configuration")) {

				inDeviceConfigRoamingApn = false;
				String value = deviceConfigRoamingApnText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setDeviceConfigRoamingApnConfiguration(
									Integer.parseInt(value));
				}

				deviceConfigRoamingApnText = null;
			}

			// Generic APN configuration
			if (currentConfigId == 2
					&& localName.equalsIgnoreCase("PTT_Traffic")) {

				inGenericApnPttTraffic = false;
				String value = genericApnPttTrafficText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setGenericApnPttTraffic(
									Integer.parseInt(value));
				}

				genericApnPttTrafficText = null;
			}

			if (currentConfigId == 2
					&& localName.equalsIgnoreCase("PTX_Traffic")) {

				inGenericApnPtxTraffic = false;
				String value = genericApnPtxTrafficText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setGenericApnPtxTraffic(
									Integer.parseInt(value));
				}

				genericApnPtxTrafficText = null;

			}

			if (currentConfigId == 2
					&& localName.equalsIgnoreCase("Map_Traffic")) {

				inGenericApnMapTraffic = false;
				String value = genericApnMapTrafficText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setGenericApnMapTraffic(
									Integer.parseInt(value));
				}

				genericApnMapTrafficText = null;
			}

			if (currentConfigId == 2
					&& localName.equalsIgnoreCase("Dedicated_Traffic_type")) {

				inGenericApnDedicatedTraffic = false;
				String value = genericApnDedicatedTrafficText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setGenericApnDedicatedTrafficType(
									Integer.parseInt(value));
				}

				genericApnDedicatedTrafficText = null;
			}
			
			if (currentConfigId == 2
					&& localName
							.equalsIgnoreCase("Roaming_APN_Configuration")) {

				inGenericApnRoamingApn = false;
				String value = genericApnRoamingApnText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent
							.getInstance().setGenericApnRoamingApnConfiguration(
									Integer.parseInt(value));
				}

				genericApnRoamingApnText = null;
			}
			

			// This tag is not section-scoped and is handled wherever it appears; the value is
			// applied only when the element has text.
			if (localName.equalsIgnoreCase("video-call-ringing-timer")) {
				inVideoCallRingingTimer = false;
				String value = videoCallRingingTimerText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent.getInstance()
							.setVideoCallRingingTimer(Integer.parseInt(value));
				}

			}

			// The default width and height follow the same empty-text rule as the other numeric
			// tags.
			if (localName.equalsIgnoreCase("defaultWidth")) {
				inDefaultWidth = false;
				String value = defaultWidthText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					// Width and height go to ApiManager rather than GlobalSettingsAgent.
					ApiManager.getInstance().setDefaultWidth(Integer.parseInt(value));
				}

			}

			if (localName.equalsIgnoreCase("defaultHeight")) {
				inDefaultHeight = false;
				String value = defaultHeightText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					ApiManager.getInstance().setDefaultHeight(Integer.parseInt(value));
				}

			}

			// Unlike most numeric tags, fake-secure-traffic is parsed without an emptiness check,
			// so an empty element throws and setFakeSecureTraffic is skipped.
			if (localName.equalsIgnoreCase("fake-secure-traffic")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------endElement()--Tag name is: "
										+ localName);
				inFakeSecureTraffic = false;

				inMosScoreTesting = false;
				int value = Integer.parseInt(fakeSecureTrafficText.toString());
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);
				GlobalSettingsAgent.getInstance()
						.setFakeSecureTraffic(value);
				// Dropped after use; a new builder is made at the next fake-secure-traffic start
				// tag.
				fakeSecureTrafficText = null;

			}
			
			// The text is parsed as an int when non-empty and passed to setTrafficSegregation; the
			// builder is then dropped.
			if(localName.equalsIgnoreCase("traffic-segregation")) {
				inTrafficSegregation = false;
				String value = trafficSegregationText.toString();
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Value = " + value);

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"endElement() >> Tag name = " + localName);

				if (null != value && value.length() > 0) {
					GlobalSettingsAgent.getInstance()
							.setTrafficSegregation(Integer.parseInt(value));
				}

				trafficSegregationText = null;

			
			}

		} catch (NumberFormatException ex) {
			Logger2.logException("com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
					ex);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A parser that does not process namespaces reports the tag only as qName.
		if (localName == null || localName.length() == 0) {
			localName = qName;
		}
		// All exceptions are logged and swallowed. A section element whose id is missing or not
		// numeric makes parseInt throw, which leaves currentConfigId unchanged, and parsing
		// continues.
		try {
			// Both section element names share one handler, and which setters their children reach
			// is decided only by the id value. Example: <Generic_APN_configuration id="1"> sends
			// its children to the device-config setters.
			if (localName.equalsIgnoreCase("Device_configuration")
					|| localName.equalsIgnoreCase("Generic_APN_configuration")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				// This is overwritten here but never reset at the section's end tag, so any tags
				// after a section still see that section's id.
				currentConfigId = Integer.parseInt(attributes.getValue("id"));

			}

			// Each tracked tag gets a fresh builder here, so text from a previous occurrence of
			// the same tag is discarded before new text is collected.
			if (localName.equalsIgnoreCase("mos-score-testing")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inMosScoreTesting = true;
				mosScoreText = new StringBuilder();

			}

			if (localName.equalsIgnoreCase("auto_log_publish_email_id")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inAutoLogPublishEmailId = true;
				autoLogPublishEmailIdText = new StringBuilder();

			}

			if (localName.equalsIgnoreCase("auto_log_publish_email_passwd")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inAutoLogPublishEmailPasswd = true;
				autoLogPublishEmailPasswdText = new StringBuilder();
			}

			if (localName.equalsIgnoreCase("auto-log-publish-state")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inAutoLogPublishState = true;
				autoLogPublishStateText = new StringBuilder();

			}

			if (localName.equalsIgnoreCase("poc-eng-pwd")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inPocEngPwd = true;
				pocEngPwdText = new StringBuilder();
			}

			if (localName.equalsIgnoreCase("gcm-sender-id")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inGcmSenderId = true;
				gcmSenderIdText = new StringBuilder();
			}

			if (localName
					.equalsIgnoreCase("remote-network-loc-displacement")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inRemoteNetworkLocDisplacement = true;
				remoteNetworkLocDisplacementText = new StringBuilder();

			}

			if (localName.equalsIgnoreCase("remote-gps-loc-displacement")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inRemoteGpsLocDisplacement = true;
				remoteGpsLocDisplacementText = new StringBuilder();
			}

			if (localName.equalsIgnoreCase("self-loc-displacement")) {

				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inSelfLocDisplacement = true;
				selfLocDisplacementText = new StringBuilder();
			}

			if (localName.equalsIgnoreCase("ipv4-start-range")) {
			}

			if (localName.equalsIgnoreCase("ipv4-end-range")) {
			}

			// The builder is created only while the feature flag is on; otherwise characters finds
			// it null and skips this tag.
			if (localName.equalsIgnoreCase("sd-capacity") && FeatureFlags.sdCapacityEnabled) {

				inSdCapacity = true;
				sdCapacityText = new StringBuilder();
			}

			// The section-scoped tags rely on currentConfigId having been set already. SAX reports
			// a parent's start tag before its children, so the enclosing section's id is in place
			// by the time these are reached.
			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("PTT_Traffic")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inDeviceConfigPttTraffic = true;
				deviceConfigPttTrafficText = new StringBuilder();
			}

			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("PTX_Traffic")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inDeviceConfigPtxTraffic = true;
				deviceConfigPtxTrafficText = new StringBuilder();
			}

			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("Map_Traffic")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inDeviceConfigMapTraffic = true;
				deviceConfigMapTrafficText = new StringBuilder();
			}

			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("Dedicated_Traffic_type")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inDeviceConfigDedicatedTraffic = true;
				deviceConfigDedicatedTrafficText = new StringBuilder();
			}

			if (currentConfigId == 1
					&& localName.equalsIgnoreCase("Device_Models")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inDeviceModels = true;
				deviceModelsText = new StringBuilder();
			}
			
			if (currentConfigId == 1
					&& localName
							.equalsIgnoreCase("Roaming_APN_Configuration")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inDeviceConfigRoamingApn = true;
				deviceConfigRoamingApnText = new StringBuilder();
			}

			/* Starting tags for Generic APN configuration as well */

			if (currentConfigId == 2
					&& localName.equalsIgnoreCase("PTT_Traffic")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inGenericApnPttTraffic = true;
				genericApnPttTrafficText = new StringBuilder();
			}

			if (currentConfigId == 2
					&& localName.equalsIgnoreCase("PTX_Traffic")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inGenericApnPtxTraffic = true;
				genericApnPtxTrafficText = new StringBuilder();
			}

			if (currentConfigId == 2
					&& localName.equalsIgnoreCase("Map_Traffic")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inGenericApnMapTraffic = true;
				genericApnMapTrafficText = new StringBuilder();
			}

			if (currentConfigId == 2
					&& localName.equalsIgnoreCase("Dedicated_Traffic_type")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inGenericApnDedicatedTraffic = true;
				genericApnDedicatedTrafficText = new StringBuilder();
			}
			
			if (currentConfigId == 2
					&& localName
							.equalsIgnoreCase("Roaming_APN_Configuration")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inGenericApnRoamingApn = true;
				genericApnRoamingApnText = new StringBuilder();
			}

			// The video timer, width and height tags start collecting without the debug log the
			// other tags write.
			if (localName.equalsIgnoreCase("video-call-ringing-timer")) {
				inVideoCallRingingTimer = true;
				videoCallRingingTimerText = new StringBuilder();
			}

			if (localName.equalsIgnoreCase("defaultWidth")) {
				inDefaultWidth = true;
				defaultWidthText = new StringBuilder();
			}

			if (localName.equalsIgnoreCase("defaultHeight")) {
				inDefaultHeight = true;
				defaultHeightText = new StringBuilder();
			}

			if (localName.equalsIgnoreCase("fake-secure-traffic")) {
				Logger2
						.debug(
								"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
								"----------startElement()--Tag name is: "
										+ localName);
				inFakeSecureTraffic = true;
				fakeSecureTrafficText = new StringBuilder();
			}
			
			// Traffic segregation is not section-scoped and starts a new builder wherever the tag
			// appears.
			if(localName.equalsIgnoreCase("traffic-segregation")) {
				
				Logger2
				.debug(
						"com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
						"----------startElement()--Tag name is: "
								+ localName);
				inTrafficSegregation = true;
				trafficSegregationText = new StringBuilder();
			}
			
			
		} catch (Exception ex) {
			Logger2.logException("com.pelvatix.pushtotalkplus.util.CustomFileXMLHandler",
					ex);
		}
	}
}
