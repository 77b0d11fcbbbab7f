/*
 * Holds the text for a privacy-policy screen as static constants: a title, a button caption, and
 * one policy body plus one version number for each of three platforms, named by the GOOGLE_,
 * AMAZON_ and IOS_ prefixes. There are no methods and no state that changes, so callers read the
 * fields directly and choose the body and version that share a prefix. Every field is a final
 * primitive or String set from literals, which makes each a compile-time constant. The Java
 * compiler therefore copies these values into any class that references them, so classes compiled
 * earlier keep the old text or number until they are recompiled.
 */
package com.prirevik.rpg.util;

/**
 * Has only static constants and declares no constructor, so Java supplies a default public one; no
 * instance is needed to read any field. Nothing here picks a body for a platform; that choice is
 * left to the code that reads the fields.
 */
public class PrivacyPolicy {
	
	/**
	 * Shared by all three platforms, unlike the bodies and versions below. Because it is a
	 * compile-time constant, changing it only reaches calling classes once they are recompiled.
	 */
	public static final String TITLE 			= "Privacy policy";
	
	/**
	 * Caption text that, like TITLE, has one value for every platform rather than one per prefix.
	 * Nothing in this class ties the caption to any action; it is only a string.
	 */
	public static final String BUTTON = "Login";
	
	
	// Version of the policy text for each platform
	public static final int GOOGLE_VERSION 	= 5;
	/**
	 * Set equal to GOOGLE_VERSION, and IOS_VERSION is also equal, but each can be changed on its
	 * own. Nothing here links a version to its body, so an edit to AMAZON_BODY leaves this number
	 * unchanged unless it is raised by hand. As an int compile-time constant, its value is copied
	 * into referencing classes at compile time.
	 */
	public static final int AMAZON_VERSION 	= 5;
	/**
	 * Paired with IOS_BODY by its prefix, in the same way the other two versions pair with their
	 * bodies. Raising one version does not affect the other two, and any comparison against a
	 * stored value would take place in the code that reads the field.
	 */
	public static final int IOS_VERSION 	= 5;
	
	
	/**
	 * Written as a chain of string literals joined with plus, which the Java compiler folds into
	 * one constant, so nothing is joined at run time. The leading empty literal does not change
	 * the result. Line breaks are encoded as newline escapes, embedded quotes are escaped, and
	 * bullet items begin with a non-ASCII dot character. The text has two parts: a general policy
	 * first, then a policy for the specific app, separated by three blank lines. The class file
	 * stores a folded String constant in modified UTF-8 with a length limit of 65535 bytes, and
	 * the bullet character counts as three bytes, so greatly enlarging a body can make compilation
	 * fail.
	 */
	public static final String GOOGLE_BODY 					= "" +
			"Basic Policy regarding the Protection of Personal Information\n" +
			"\n" +
			"1. Basic Policy\n" +
			"\n" +
			"i. Protection of personal information\n" +
			"\n" +
			"The Company recognizes the importance of personal information, views the complete protection of personal information as its social responsibility, and promises to comply with the Act on the Protection of Personal Information, other relevant laws and regulations, guidelines, and the like, and to properly handle the personal information collected from the customers who use the Company's services and the Company App in accordance with this Policy.\n" +
			"\n" +
			"ii. Scope\n" +
			"\n" +
			"This Policy will apply to all of the Company's services provided by the Company. The personal information that will be collected and the purpose of use of such information will be specifically provided for each of the Company's services in the individual privacy policy for the Company's service.\n" +
			"\n" +
			"2. Handling of Personal Information\n" +
			"\n" +
			"i. Collection\n" +
			"\n" +
			"The Company will clearly state the purpose of use in the privacy policy and collect the personal information required for providing the Company's services through lawful and fair means.\n" +
			"\n" +
			"ii. Purpose of use\n" +
			"\n" +
			"The Company will only use the collected personal information for improving the quality of the Company's services, delivering ads, or for any other purpose of use set forth in the privacy policy, and the Company will not use such information for any other purpose without the customer's consent or in the absence of any law or regulation to the contrary.\n" +
			"\n" +
			"3. Administration System\n" +
			"\n" +
			"i. Appointment of administrator and creation of internal rules\n" +
			"\n" +
			"The Company has appointed a personal information protection administrator as the person responsible for the administration of the personal information. The Company has also created internal rules regarding the protection of personal information and is ensuring the proper handling of personal information.\n" +
			"\n" +
			"ii. Information security measures\n" +
			"\n" +
			"The Company restricts access to personal information for the purpose of preventing personal information from being leaked, destroyed, or damaged or for any other safety management purpose. The Company also provides training regarding the handling of personal information for its officers and employees who handle personal information.\n" +
			"\n" +
			"iii. Destruction of information\n" +
			"\n" +
			"When the Company reasonably determines that the collected personal information is unnecessary for the business operation of the Company's services or upon the expiration of the individually specified retention period, the Company will dispose the personal information in its possession.\n" +
			"\n" +
			"4. Provision to Third Parties\n" +
			"\n" +
			"i. Disclosure to third parties\n" +
			"\n" +
			"In the following cases, the Company may disclose personal information to third parties:\n" +
			"\n" +
			"・The Company outsources work to a third party to the extent necessary to achieve the purpose of use\n" +
			"・The Company performs a merger, corporate spin-off, transfer of business, or disposes all or some of the Company's business, assets, or stock (including cases where it is performed in connection with bankruptcy or similar proceedings)\n" +
			"・The Company requests the customer's consent for the disclosure and the customer gives such consent\n" +
			"\n" +
			"However, with regard to any information that has been statistically processed so that individual customers cannot be identified, the Company may use such information for purposes other than those listed above.\n" +
			"\n" +
			"ii. Disclosure at the request of a government body, local government, public agency, or the like\n" +
			"\n" +
			"In the following cases, the Company may disclose personal information to a public agency or the like:\n" +
			"\n" +
			"・Pursuant to laws and regulations (including any laws and regulations outside of the country of residence of the party that will be providing the information)\n" +
			"・Disclosure is necessary to protect a person's life, body, or property, and it is difficult to obtain the consent of the customer\n" +
			"・It is particularly necessary to improve public health or to promote the healthy development of children, and it is difficult to obtain the consent of the customer\n" +
			"・There is a need to cooperate with the performance of administrative work provided for by law or regulation by a national government body, local government, or a contractor for such body, and obtaining the customer's consent may interfere with the performance of such administrative work\n" +
			"\n" +
			"\n" +
			"\n" +
			"Privacy Policy\n" +
			"\n" +
			"This \"DragonSoul\" Application Privacy Policy (this \"Policy\") sets forth the handling of personal information on the \"DragonSoul\" game application for mobile devices (including any updated versions of the app and ancillary services thereof; the \"Company App\") provided by Acme Play Co. (the \"Company\"). With regard to matters that are not provided for in this Policy, please also review the \"Basic Policy regarding the Protection of Personal Information.\"\n" +
			"\n" +
			"\n" +
			"1. Collection of Personal Information; Purpose of Use\n" +
			"\n" +
			"i List of information that will be collected\n" +
			"\n" +
			"The Company may collect the following information from you in connection with the provision of the App:\n" +
			"\n" +
			"・UID of mobile device\n" +
			"・Country\n" +
			"・Name of mobile device\n" +
			"・MAC address\n" +
			"・SSID\n" +
			"・Time zone\n" +
			"・IMEI\n" +
			"・Email address\n" +
			"・Installation source of the App\n" +
			"・Advertising-related information\n" +
			"・advertising ID\n" +
			"・UID of the App\n" +
			"・IP address\n" +
			"・Facebook ID\n" +
			"\n" +
			"\n" +
			"ii Purpose of use\n" +
			"\n" +
			"The Company will use the collected information for the following purposes:\n" +
			"\n" +
			"・Providing the services of the App\n" +
			"・Transferring the usage of the App\n" +
			"・Communication between users of the App\n" +
			"・Communication between you and the Company\n" +
			"・Achieving a secure and safe communication environment\n" +
			"・Measuring, studying, and analyzing the usage of the App and the results of implementing various measures\n" +
			"・Conducting marketing research and surveys\n" +
			"・Improving the App and fixing bugs\n" +
			"・Introducing various services, promotions, campaigns, events, etc. operated by the Company or a third party\n" +
			"・Displaying advertisements and optimizing the content of such advertisements\n" +
			"・Rectifying any violations of the Terms of Use\n" +
			"・Handling inquiries (including identity verification)\n" +
			"・Providing information to the third parties (including joint users) set forth in \"3. Provision to Third Parties; Information Collection Modules\"\n" +
			"\n" +
			"iii Legal basis\n" +
			"\n" +
			"The legal basis for the processing of your Personal Data is your consent.\n" +
			"2. Provision to Third Parties; Information Collection Modules and International Transfer of Information\n" +
			"\n" +
			"i Provision to third parties\n" +
			"\n" +
			"In the cases set forth in \"4. Provision to Third Parties\" of the \"Basic Policy regarding the Protection of Personal Information,\" the Company may disclose personal information to third parties.\n" +
			"\n" +
			"ii Information collection modules\n" +
			"\n" +
			"The App contains the following information collection modules provided by the following third parties for purposes such as providing the features included in the App, displaying advertisements, and analyzing usage. With regard to the purpose of use of the information that will be collected or has been collected through such information collection modules, please review the privacy policy that is provided by each company providing an information collection module:\n" +
			"\n" +
			"・Google Inc. \"Google Analytics\" http://www.google.com/analytics/\n" +
			"(To analyze traffic for improving the services of the App and marketing research purposes)\n" +
			"・New Relic \"New Relic\" https://newrelic.com/\n" +
			"(To study the crash reports for the App)\n" +
			"・adjust K.K. \"adjust\" https://www.adjust.com\n" +
			"(To identify and analyze the promotional effect for the App)\n" +
			"・Zendesk \"Zendesk\" https://www.zendesk.com/\n" +
			"(To provide customer support for the App)\n" +
			"・Facebook \"Facebook\" https://www.facebook.com\n" +
			"(To identify and analyze the promotional effect for the App)\n" +
			"・Snowflake \"Snowflake\" https://www.snowflake.net/\n" +
			"(To analyze traffic for improving the services of the App)\n" +
			"\n" +
			"iii International Transfer of Information\n" +
			"\n" +
			"Company may transfer information that Company collect about you to our affiliates or to other third parties that may be outside of your country. If you are located in the European Union origin, another country or jurisdiction, such locations may have laws governing data collection and use that differ from U.S. law. Please note that you are transferring such information and allowing Company or others to transfer such information, including personal information, to a country and jurisdiction that does not have the same data protection laws as your jurisdiction, and you consent to: (i) the transfer of such information to Sample Systems Co., based in U.S and India, Example Holdings Co., based in Japan, Demo Works Co., based on Japan, and Placeholder Labs Co., based in Japan; and (ii) their use and disclosure of such information.\n" +
			"\n" +
			"3. Method of Notices, Announcements, or Obtaining Consent; Method of User Involvement\n" +
			"\n" +
			"i Notices and announcements\n" +
			"\n" +
			"This Policy is posted and announced on the initial startup screen and the help page on the App as well as on the privacy policy link that is found on the download page for the App. The Company may amend this Policy, and any important changes will be announced on the App or each posting location. The amended Policy will apply starting from the time when it is posted on the App or each posting location.\n" +
			"\n" +
			"ii Method for obtaining consent\n" +
			"\n" +
			"Please use the App after you have reviewed and agreed to the Terms of Use and this Policy. By using the App (in the case of an amended Policy, by continuing to use the App after the amendment), you will be deemed to have agreed to this Policy. You can withdraw consent at any time. If you wish to make such request, please inform us by following the process described on our support page as follows. We will not collect personal information from anyone we have actual knowledge is under the age of sixteen (16).\n" +
			"\n" +
			"iii Suspension of collection and transmission of information\n" +
			"\n" +
			"You may stop the collection and transmission of information by deleting (uninstalling) the App from your mobile device.\n" +
			"\n" +
			"4. Request for Disclosure, Etc.; Inquiries\n" +
			"\n" +
			"i. Request for disclosure, correction, addition, deletion, suspension of use, etc.\n" +
			"\n" +
			"If you or your agent: (i) makes a request (a) to access, disclose, correct, or delete your personal information, (b) to restrict or suspend the use of your personal information, or (c) data portability; or (ii) exercise the right to object the use of your personal information, the Company will comply with such request without delay to the extent possible in accordance with laws and regulations.  If you wish to make such request, please inform us by following the process described on our support page as follows. Please note your account may be deactivated if you delete certain of your personal data. You have the right to complain to the supervisory authority.\n" +
			"\n" +
			"Support Page\n" +
			"https://support.example/hc/en-us\n" +
			"\n" +
			"ii. Inquiries\n" +
			"\n" +
			"If you wish to make an inquiry, to discuss, or to file a complaint with regard to the handling of personal information in connection with the App, please contact the Company after reviewing the Company's support page:https://support.example/hc/en-us\n" +
			"\n" +
			"iii. Data Protection Officers(DPO) \n" +
			"Company elected the data protection officer is involved, properly and in a timely manner, in all issues which relate to the protection of personal data.\n" +
			"\n" +
			"Post: Data Protection Officer\n" +
			"Example Holdings Co.\n" +
			"Example Tower, 1-2-3 Example-cho, Sample-ku, \n" +
			"Tokyo, Japan\n" +
			"dpo@holdings.example\n" +
			"\n" +
			"\n" +
			"iv. EU Representative\n" +
			"\n" +
			"Company appointed the EU Representative as below;\n" +
			"\n" +
			"Post: Example Holdings Co. EU Representative\n" +
			"Sample Counsel Ltd.\n" +
			"Example Street 1, 00000 Hamburg, Germany\n" +
			"eu_representative@counsel.example\n" +
			"\n" +
			"\n" +
			"v. Controller of your personal information and its contacts\n" +
			"\n" +
			"Mock Apps Co.\n" +
			"Example Tower, 1-2-3 Example-cho Sample-ku,\n" +
			"Tokyo, Japan\n" +
			"https://support.example/hc/en-us\n" +
			"\n" +
			"\n" +
			"5. Administration Policy\n" +
			"\n" +
			"i Amendment of this Privacy Policy\n" +
			"\n" +
			"The terms of this Privacy Policy may be revised or amended. Unless otherwise specified by the Company, the revised or amended Privacy Policy will come into effect when it is posted on this website\n" +
			"\n" +
			"ii Retention Policy\n" +
			"\n" +
			"Except as the case being necessary for the compliance of applicable law, regulation or order by the government, court or other applicable authority, the personal data will be deleted within three years after this App has closed.\n";
	
	/**
	 * Keeps the same section order, collected-data list and collection-module list as GOOGLE_BODY,
	 * with differences of only a few characters. None of the three bodies is built from another or
	 * from shared pieces, so any wording that is meant to match across platforms has to be edited
	 * in each body separately. Like the others, it is folded into one compile-time constant, and
	 * the same class-file size limit applies to it.
	 */
	public static final String AMAZON_BODY 					= "" +
			"Basic Policy regarding the Protection of Personal Information\n" +
			"\n" +
			"1. Basic Policy\n" +
			"\n" +
			"i. Protection of personal information\n" +
			"\n" +
			"The Company recognizes the importance of personal information, views the complete protection of personal information as its social responsibility, and promises to comply with the Act on the Protection of Personal Information, other relevant laws and regulations, guidelines, and the like, and to properly handle the personal information collected from the customers who use the Company's services and the Company App in accordance with this Policy.\n" +
			"\n" +
			"ii. Scope\n" +
			"\n" +
			"This Policy will apply to all of the Company's services provided by the Company. The personal information that will be collected and the purpose of use of such information will be specifically provided for each of the Company's services in the individual privacy policy for the Company's service.\n" +
			"\n" +
			"2. Handling of Personal Information\n" +
			"\n" +
			"i. Collection\n" +
			"\n" +
			"The Company will clearly state the purpose of use in the privacy policy and collect the personal information required for providing the Company's services through lawful and fair means.\n" +
			"\n" +
			"ii. Purpose of use\n" +
			"\n" +
			"The Company will only use the collected personal information for improving the quality of the Company's services, delivering ads, or for any other purpose of use set forth in the privacy policy, and the Company will not use such information for any other purpose without the customer's consent or in the absence of any law or regulation to the contrary.\n" +
			"\n" +
			"3. Administration System\n" +
			"\n" +
			"i. Appointment of administrator and creation of internal rules\n" +
			"\n" +
			"The Company has appointed a personal information protection administrator as the person responsible for the administration of the personal information. The Company has also created internal rules regarding the protection of personal information and is ensuring the proper handling of personal information.\n" +
			"\n" +
			"ii. Information security measures\n" +
			"\n" +
			"The Company restricts access to personal information for the purpose of preventing personal information from being leaked, destroyed, or damaged or for any other safety management purpose. The Company also provides training regarding the handling of personal information for its officers and employees who handle personal information.\n" +
			"\n" +
			"iii. Destruction of information\n" +
			"\n" +
			"When the Company reasonably determines that the collected personal information is unnecessary for the business operation of the Company's services or upon the expiration of the individually specified retention period, the Company will dispose the personal information in its possession.\n" +
			"\n" +
			"4. Provision to Third Parties\n" +
			"\n" +
			"i. Disclosure to third parties\n" +
			"\n" +
			"In the following cases, the Company may disclose personal information to third parties:\n" +
			"\n" +
			"・The Company outsources work to a third party to the extent necessary to achieve the purpose of use\n" +
			"・The Company performs a merger, corporate spin-off, transfer of business, or disposes all or some of the Company's business, assets, or stock (including cases where it is performed in connection with bankruptcy or similar proceedings)\n" +
			"・The Company requests the customer's consent for the disclosure and the customer gives such consent\n" +
			"\n" +
			"However, with regard to any information that has been statistically processed so that individual customers cannot be identified, the Company may use such information for purposes other than those listed above.\n" +
			"\n" +
			"ii. Disclosure at the request of a government body, local government, public agency, or the like\n" +
			"\n" +
			"In the following cases, the Company may disclose personal information to a public agency or the like:\n" +
			"\n" +
			"・Pursuant to laws and regulations (including any laws and regulations outside of the country of residence of the party that will be providing the information)\n" +
			"・Disclosure is necessary to protect a person's life, body, or property, and it is difficult to obtain the consent of the customer\n" +
			"・It is particularly necessary to improve public health or to promote the healthy development of children, and it is difficult to obtain the consent of the customer\n" +
			"・There is a need to cooperate with the performance of administrative work provided for by law or regulation by a national government body, local government, or a contractor for such body, and obtaining the customer's consent may interfere with the performance of such administrative work\n" +
			"\n" +
			"\n" +
			"\n" +
			"Privacy Policy\n" +
			"\n" +
			"This \"DragonSoul\" Application Privacy Policy (this \"Policy\") sets forth the handling of personal information on the \"DragonSoul\" game application for mobile devices (including any updated versions of the app and ancillary services thereof; the \"Company App\") provided by Acme Play Co. (the \"Company\").With regard to matters that are not provided for in this Policy, please also review the \"Basic Policy regarding the Protection of Personal Information.\"\n" +
			"\n" +
			"\n" +
			"1. Collection of Personal Information; Purpose of Use\n" +
			"\n" +
			"i List of information that will be collected\n" +
			"\n" +
			"The Company may collect the following information from you in connection with the provision of the App:\n" +
			"\n" +
			"・UID of mobile device\n" +
			"・Country\n" +
			"・Name of mobile device\n" +
			"・MAC address\n" +
			"・SSID\n" +
			"・Time zone\n" +
			"・IMEI\n" +
			"・Email address\n" +
			"・Installation source of the App\n" +
			"・Advertising-related information\n" +
			"・advertising ID\n" +
			"・UID of the App\n" +
			"・IP address\n" +
			"・Facebook ID\n" +
			"\n" +
			"\n" +
			"ii Purpose of use\n" +
			"\n" +
			"The Company will use the collected information for the following purposes:\n" +
			"\n" +
			"・Providing the services of the App\n" +
			"・Transferring the usage of the App\n" +
			"・Communication between users of the App\n" +
			"・Communication between you and the Company\n" +
			"・Achieving a secure and safe communication environment\n" +
			"・Measuring, studying, and analyzing the usage of the App and the results of implementing various measures\n" +
			"・Conducting marketing research and surveys\n" +
			"・Improving the App and fixing bugs\n" +
			"・Introducing various services, promotions, campaigns, events, etc. operated by the Company or a third party\n" +
			"・Displaying advertisements and optimizing the content of such advertisements\n" +
			"・Rectifying any violations of the Terms of Use\n" +
			"・Handling inquiries (including identity verification)\n" +
			"・Providing information to the third parties (including joint users) set forth in \"3. Provision to Third Parties; Information Collection Modules\"\n" +
			"\n" +
			"iii Legal basis\n" +
			"\n" +
			"The legal basis for the processing of your Personal Data is your consent.\n" +
			"2. Provision to Third Parties; Information Collection Modules and International Transfer of Information\n" +
			"\n" +
			"i Provision to third parties\n" +
			"\n" +
			"In the cases set forth in \"4. Provision to Third Parties\" of the \"Basic Policy regarding the Protection of Personal Information,\" the Company may disclose personal information to third parties.\n" +
			"\n" +
			"ii Information collection modules\n" +
			"\n" +
			"The App contains the following information collection modules provided by the following third parties for purposes such as providing the features included in the App, displaying advertisements, and analyzing usage. With regard to the purpose of use of the information that will be collected or has been collected through such information collection modules, please review the privacy policy that is provided by each company providing an information collection module:\n" +
			"\n" +
			"・Google Inc. \"Google Analytics\" http://www.google.com/analytics/\n" +
			"(To analyze traffic for improving the services of the App and marketing research purposes)\n" +
			"・New Relic \"New Relic\" https://newrelic.com/\n" +
			"(To study the crash reports for the App)\n" +
			"・adjust K.K. \"adjust\" https://www.adjust.com\n" +
			"(To identify and analyze the promotional effect for the App)\n" +
			"・Zendesk \"Zendesk\" https://www.zendesk.com/\n" +
			"(To provide customer support for the App)\n" +
			"・Facebook \"Facebook\" https://www.facebook.com\n" +
			"(To identify and analyze the promotional effect for the App)\n" +
			"・Snowflake \"Snowflake\" https://www.snowflake.net/\n" +
			"(To analyze traffic for improving the services of the App)\n" +
			"\n" +
			"iii International Transfer of Information\n" +
			"\n" +
			"Company may transfer information that Company collect about you to our affiliates or to other third parties that may be outside of your country. If you are located in the European Union origin, another country or jurisdiction, such locations may have laws governing data collection and use that differ from U.S. law.Please note that you are transferring such information and allowing Company or others to transfer such information, including personal information, to a country and jurisdiction that does not have the same data protection laws as your jurisdiction, and you consent to: (i) the transfer of such information to Sample Systems Co., based in U.S and India, Example Holdings Co., based in Japan, Demo Works Co., based on Japan, and Placeholder Labs Co., based in Japan; and (ii) their use and disclosure of such information.\n" +
			"\n" +
			"3. Method of Notices, Announcements, or Obtaining Consent; Method of User Involvement\n" +
			"\n" +
			"i Notices and announcements\n" +
			"\n" +
			"This Policy is posted and announced on the initial startup screen and the help page on the App as well as on the privacy policy link that is found on the download page for the App. The Company may amend this Policy, and any important changes will be announced on the App or each posting location. The amended Policy will apply starting from the time when it is posted on the App or each posting location.\n" +
			"\n" +
			"ii Method for obtaining consent\n" +
			"\n" +
			"Please use the App after you have reviewed and agreed to the Terms of Use and this Policy. By using the App (in the case of an amended Policy, by continuing to use the App after the amendment), you will be deemed to have agreed to this Policy. You can withdraw consent at any time. If you wish to make such request, please inform us by following the process described on our support page as follows. We will not collect personal information from anyone we have actual knowledge is under the age of sixteen (16).\n" +
			"\n" +
			"iii Suspension of collection and transmission of information\n" +
			"\n" +
			"You may stop the collection and transmission of information by deleting (uninstalling) the App from your mobile device.\n" +
			"\n" +
			"4. Request for Disclosure, Etc.; Inquiries\n" +
			"\n" +
			"i. Request for disclosure, correction, addition, deletion, suspension of use, etc.\n" +
			"\n" +
			"If you or your agent: (i) makes a request (a) to access, disclose, correct, or delete your personal information, (b) to restrict or suspend the use of your personal information, or (c) data portability; or (ii) exercise the right to object the use of your personal information, the Company will comply with such request without delay to the extent possible in accordance with laws and regulations.  If you wish to make such request, please inform us by following the process described on our support page as follows. Please note your account may be deactivated if you delete certain of your personal data. You have the right to complain to the supervisory authority.\n" +
			"\n" +
			"Support Page\n" +
			"https://support.example/hc/en-us\n" +
			"\n" +
			"ii. Inquiries\n" +
			"\n" +
			"If you wish to make an inquiry, to discuss, or to file a complaint with regard to the handling of personal information in connection with the App, please contact the Company after reviewing the Company's support page:https://support.example/hc/en-us\n" +
			"\n" +
			"iii. Data Protection Officers(DPO) \n" +
			"Company elected the data protection officer is involved, properly and in a timely manner, in all issues which relate to the protection of personal data.\n" +
			"\n" +
			"Post: Data Protection Officer\n" +
			"Example Holdings Co.\n" +
			"Example Tower, 1-2-3 Example-cho, Sample-ku, \n" +
			"Tokyo, Japan\n" +
			"dpo@holdings.example\n" +
			"\n" +
			"\n" +
			"iv. EU Representative\n" +
			"\n" +
			"Company appointed the EU Representative as below;\n" +
			"\n" +
			"Post: Example Holdings Co. EU Representative\n" +
			"Sample Counsel Ltd.\n" +
			"Example Street 1, 00000 Hamburg, Germany\n" +
			"eu_representative@counsel.example\n" +
			"\n" +
			"\n" +
			"v. Controller of your personal information and its contacts\n" +
			"\n" +
			"Mock Apps Co.\n" +
			"Example Tower, 1-2-3 Example-cho Sample-ku,\n" +
			"Tokyo, Japan\n" +
			"https://support.example/hc/en-us\n" +
			"\n" +
			"\n" +
			"5. Administration Policy\n" +
			"\n" +
			"i Amendment of this Privacy Policy\n" +
			"\n" +
			"The terms of this Privacy Policy may be revised or amended. Unless otherwise specified by the Company, the revised or amended Privacy Policy will come into effect when it is posted on this website\n" +
			"\n" +
			"ii Retention Policy\n" +
			"\n" +
			"Except as the case being necessary for the compliance of applicable law, regulation or order by the government, court or other applicable authority, the personal data will be deleted within three years after this App has closed.\n";
	
	/**
	 * Starts directly with a literal and has no leading empty string; because the first operand is
	 * already a String, the folded constant is the same as with that prefix. Its layout matches
	 * the other two bodies, except that its collection-module list has one fewer entry (two lines
	 * fewer) than GOOGLE_BODY and AMAZON_BODY. The deeper indentation of the continuation lines
	 * does not affect the value.
	 */
	public static final String IOS_BODY 		=
			"Basic Policy regarding the Protection of Personal Information\n" +
					"\n" +
					"1. Basic Policy\n" +
					"\n" +
					"i. Protection of personal information\n" +
					"\n" +
					"The Company recognizes the importance of personal information, views the complete protection of personal information as its social responsibility, and promises to comply with the Act on the Protection of Personal Information, other relevant laws and regulations, guidelines, and the like, and to properly handle the personal information collected from the customers who use the Company's services and the Company App in accordance with this Policy.\n" +
					"\n" +
					"ii. Scope\n" +
					"\n" +
					"This Policy will apply to all of the Company's services provided by the Company. The personal information that will be collected and the purpose of use of such information will be specifically provided for each of the Company's services in the individual privacy policy for the Company's service.\n" +
					"\n" +
					"2. Handling of Personal Information\n" +
					"\n" +
					"i. Collection\n" +
					"\n" +
					"The Company will clearly state the purpose of use in the privacy policy and collect the personal information required for providing the Company's services through lawful and fair means.\n" +
					"\n" +
					"ii. Purpose of use\n" +
					"\n" +
					"The Company will only use the collected personal information for improving the quality of the Company's services, delivering ads, or for any other purpose of use set forth in the privacy policy, and the Company will not use such information for any other purpose without the customer's consent or in the absence of any law or regulation to the contrary.\n" +
					"\n" +
					"3. Administration System\n" +
					"\n" +
					"i. Appointment of administrator and creation of internal rules\n" +
					"\n" +
					"The Company has appointed a personal information protection administrator as the person responsible for the administration of the personal information. The Company has also created internal rules regarding the protection of personal information and is ensuring the proper handling of personal information.\n" +
					"\n" +
					"ii. Information security measures\n" +
					"\n" +
					"The Company restricts access to personal information for the purpose of preventing personal information from being leaked, destroyed, or damaged or for any other safety management purpose. The Company also provides training regarding the handling of personal information for its officers and employees who handle personal information.\n" +
					"\n" +
					"iii. Destruction of information\n" +
					"\n" +
					"When the Company reasonably determines that the collected personal information is unnecessary for the business operation of the Company's services or upon the expiration of the individually specified retention period, the Company will dispose the personal information in its possession.\n" +
					"\n" +
					"4. Provision to Third Parties\n" +
					"\n" +
					"i. Disclosure to third parties\n" +
					"\n" +
					"In the following cases, the Company may disclose personal information to third parties:\n" +
					"\n" +
					"・The Company outsources work to a third party to the extent necessary to achieve the purpose of use\n" +
					"・The Company performs a merger, corporate spin-off, transfer of business, or disposes all or some of the Company's business, assets, or stock (including cases where it is performed in connection with bankruptcy or similar proceedings)\n" +
					"・The Company requests the customer's consent for the disclosure and the customer gives such consent\n" +
					"\n" +
					"However, with regard to any information that has been statistically processed so that individual customers cannot be identified, the Company may use such information for purposes other than those listed above.\n" +
					"\n" +
					"ii. Disclosure at the request of a government body, local government, public agency, or the like\n" +
					"\n" +
					"In the following cases, the Company may disclose personal information to a public agency or the like:\n" +
					"\n" +
					"・Pursuant to laws and regulations (including any laws and regulations outside of the country of residence of the party that will be providing the information)\n" +
					"・Disclosure is necessary to protect a person's life, body, or property, and it is difficult to obtain the consent of the customer\n" +
					"・It is particularly necessary to improve public health or to promote the healthy development of children, and it is difficult to obtain the consent of the customer\n" +
					"・There is a need to cooperate with the performance of administrative work provided for by law or regulation by a national government body, local government, or a contractor for such body, and obtaining the customer's consent may interfere with the performance of such administrative work\n" +
					"\n" +
					"\n" +
					"\n" +
					"Privacy Policy\n" +
					"\n" +
					"This \"DragonSoul\" Application Privacy Policy (this \"Policy\") sets forth the handling of personal information on the \"DragonSoul\" game application for mobile devices (including any updated versions of the app and ancillary services thereof; the \"Company App\") provided by Acme Play Co. (the \"Company\"). With regard to matters that are not provided for in this Policy, please also review the \"Basic Policy regarding the Protection of Personal Information.\"\n" +
					"\n" +
					"\n" +
					"1. Collection of Personal Information; Purpose of Use\n" +
					"\n" +
					"i List of information that will be collected\n" +
					"\n" +
					"The Company may collect the following information from you in connection with the provision of the App:\n" +
					"\n" +
					"・UID of mobile device\n" +
					"・Country\n" +
					"・Name of mobile device\n" +
					"・MAC address\n" +
					"・SSID\n" +
					"・Time zone\n" +
					"・IMEI\n" +
					"・Email address\n" +
					"・Installation source of the App\n" +
					"・Advertising-related information\n" +
					"・advertising ID\n" +
					"・UID of the App\n" +
					"・IP address\n" +
					"・Facebook ID\n" +
					"\n" +
					"\n" +
					"ii Purpose of use\n" +
					"\n" +
					"The Company will use the collected information for the following purposes:\n" +
					"\n" +
					"・Providing the services of the App\n" +
					"・Transferring the usage of the App\n" +
					"・Communication between users of the App\n" +
					"・Communication between you and the Company\n" +
					"・Achieving a secure and safe communication environment\n" +
					"・Measuring, studying, and analyzing the usage of the App and the results of implementing various measures\n" +
					"・Conducting marketing research and surveys\n" +
					"・Improving the App and fixing bugs\n" +
					"・Introducing various services, promotions, campaigns, events, etc. operated by the Company or a third party\n" +
					"・Displaying advertisements and optimizing the content of such advertisements\n" +
					"・Rectifying any violations of the Terms of Use\n" +
					"・Handling inquiries (including identity verification)\n" +
					"・Providing information to the third parties (including joint users) set forth in \"3. Provision to Third Parties; Information Collection Modules\"\n" +
					"\n" +
					"iii Legal basis\n" +
					"\n" +
					"The legal basis for the processing of your Personal Data is your consent.\n" +
					"2. Provision to Third Parties; Information Collection Modules and International Transfer of Information\n" +
					"\n" +
					"i Provision to third parties\n" +
					"\n" +
					"In the cases set forth in \"4. Provision to Third Parties\" of the \"Basic Policy regarding the Protection of Personal Information,\" the Company may disclose personal information to third parties.\n" +
					"\n" +
					"ii Information collection modules\n" +
					"\n" +
					"The App contains the following information collection modules provided by the following third parties for purposes such as providing the features included in the App, displaying advertisements, and analyzing usage. With regard to the purpose of use of the information that will be collected or has been collected through such information collection modules, please review the privacy policy that is provided by each company providing an information collection module:\n" +
					"\n" +
					"・New Relic \"New Relic\" https://newrelic.com/\n" +
					"(To study the crash reports for the App)\n" +
					"・adjust K.K. \"adjust\" https://www.adjust.com\n" +
					"(To identify and analyze the promotional effect for the App)\n" +
					"・Zendesk \"Zendesk\" https://www.zendesk.com/\n" +
					"(To provide customer support for the App)\n" +
					"・Facebook \"Facebook\" https://www.facebook.com\n" +
					"(To identify and analyze the promotional effect for the App)\n" +
					"・Snowflake \"Snowflake\" https://www.snowflake.net/\n" +
					"(To analyze traffic for improving the services of the App)\n" +
					"\n" +
					"iii International Transfer of Information\n" +
					"\n" +
					"Company may transfer information that Company collect about you to our affiliates or to other third parties that may be outside of your country. If you are located in the European Union origin, another country or jurisdiction, such locations may have laws governing data collection and use that differ from U.S. law. Please note that you are transferring such information and allowing Company or others to transfer such information, including personal information, to a country and jurisdiction that does not have the same data protection laws as your jurisdiction, and you consent to: (i) the transfer of such information to Sample Systems Co., based in U.S and India, Example Holdings Co., based in Japan, Demo Works Co., based on Japan, and Placeholder Labs Co., based in Japan; and (ii) their use and disclosure of such information.\n" +
					"\n" +
					"3. Method of Notices, Announcements, or Obtaining Consent; Method of User Involvement\n" +
					"\n" +
					"i Notices and announcements\n" +
					"\n" +
					"This Policy is posted and announced on the initial startup screen and the help page on the App as well as on the privacy policy link that is found on the download page for the App. The Company may amend this Policy, and any important changes will be announced on the App or each posting location. The amended Policy will apply starting from the time when it is posted on the App or each posting location.\n" +
					"\n" +
					"ii Method for obtaining consent\n" +
					"\n" +
					"Please use the App after you have reviewed and agreed to the Terms of Use and this Policy. By using the App (in the case of an amended Policy, by continuing to use the App after the amendment), you will be deemed to have agreed to this Policy. You can withdraw consent at any time. If you wish to make such request, please inform us by following the process described on our support page as follows. We will not collect personal information from anyone we have actual knowledge is under the age of sixteen (16).\n" +
					"\n" +
					"iii Suspension of collection and transmission of information\n" +
					"\n" +
					"You may stop the collection and transmission of information by deleting (uninstalling) the App from your mobile device.\n" +
					"\n" +
					"4. Request for Disclosure, Etc.; Inquiries\n" +
					"\n" +
					"i. Request for disclosure, correction, addition, deletion, suspension of use, etc.\n" +
					"\n" +
					"If you or your agent: (i) makes a request (a) to access, disclose, correct, or delete your personal information, (b) to restrict or suspend the use of your personal information, or (c) data portability; or (ii) exercise the right to object the use of your personal information, the Company will comply with such request without delay to the extent possible in accordance with laws and regulations.  If you wish to make such request, please inform us by following the process described on our support page as follows. Please note your account may be deactivated if you delete certain of your personal data. You have the right to complain to the supervisory authority.\n" +
					"\n" +
					"Support Page\n" +
					"https://support.example/hc/en-us\n" +
					"\n" +
					"ii. Inquiries\n" +
					"\n" +
					"If you wish to make an inquiry, to discuss, or to file a complaint with regard to the handling of personal information in connection with the App, please contact the Company after reviewing the Company's support page:https://support.example/hc/en-us\n" +
					"\n" +
					"iii. Data Protection Officers(DPO) \n" +
					"Company elected the data protection officer is involved, properly and in a timely manner, in all issues which relate to the protection of personal data.\n" +
					"\n" +
					"Post: Data Protection Officer\n" +
					"Example Holdings Co.\n" +
					"Example Tower, 1-2-3 Example-cho, Sample-ku, \n" +
					"Tokyo, Japan\n" +
					"dpo@holdings.example\n" +
					"\n" +
					"\n" +
					"iv. EU Representative\n" +
					"\n" +
					"Company appointed the EU Representative as below;\n" +
					"\n" +
					"Post: Example Holdings Co. EU Representative\n" +
					"Sample Counsel Ltd.\n" +
					"Example Street 1, 00000 Hamburg, Germany\n" +
					"eu_representative@counsel.example\n" +
					"\n" +
					"\n" +
					"v. Controller of your personal information and its contacts\n" +
					"\n" +
					"Mock Apps Co.\n" +
					"Example Tower, 1-2-3 Example-cho Sample-ku,\n" +
					"Tokyo, Japan\n" +
					"https://support.example/hc/en-us\n" +
					"\n" +
					"\n" +
					"5. Administration Policy\n" +
					"\n" +
					"i Amendment of this Privacy Policy\n" +
					"\n" +
					"The terms of this Privacy Policy may be revised or amended. Unless otherwise specified by the Company, the revised or amended Privacy Policy will come into effect when it is posted on this website\n" +
					"\n" +
					"ii Retention Policy\n" +
					"\n" +
					"Except as the case being necessary for the compliance of applicable law, regulation or order by the government, court or other applicable authority, the personal data will be deleted within three years after this App has closed.\n";
	
}
