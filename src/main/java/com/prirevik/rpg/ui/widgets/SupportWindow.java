/*
 * Builds a support window whose buttons are grouped into three titled columns and a footer. Each
 * button sends the player to a knowledge base, a ticket form, a ticket list, an external page, or
 * a scrolling text prompt. The constructor creates every button through createButton, gives each
 * one a handler, and then nests them in TitleTable columns inside a main table placed in the
 * inherited content area; the footer goes into the inherited noPaddingContent area.
 * Support-manager handlers fetch the manager at click time and do nothing when it is null, and the
 * two footer buttons go through createAgreementWindow, which picks the text by build source and
 * shows it in a new ScrollPrompt.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.rpg.ISupport;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.data.misc.SupportLinks;
import com.prirevik.rpg.network.messages.BuildSource;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * All of this window is assembled in its constructor. Apart from the game field it keeps no state
 * of its own. It uses skin, content and noPaddingContent without declaring them, so these come
 * from BorderedWindow. After the constructor ends, the buttons and tables are reachable only
 * through the scene2d actor tree they were added to; no field keeps them.
 */
public class SupportWindow extends BorderedWindow {
    /**
     * Set once, when the window is created, right after the superclass constructor returns and
     * before the rest of the constructor body runs. Five handlers read the support manager through
     * this field. The knowledge-base, share-ideas and lost-account handlers read RPG.app again at
     * click time instead. If RPG.app were replaced while this window is alive, those two groups of
     * handlers would reach different application instances.
     */
    private RPGMain game = RPG.app;

    /**
     * Works in three stages that have to stay in this order. First it creates each button and
     * attaches its handler. Next it places the buttons into the three column tables and the footer
     * table. Last it adds the main table and the footer to the inherited containers. A button must
     * exist as a local before a layout call can add it to a cell, so any new button belongs in the
     * first stage. It is then added to one of the tables in the second stage, or it will never
     * appear.
     */
    public SupportWindow() {

        // Java requires this superclass call to come first, and the game field initializer only
        // runs after it returns. The title is the localized text of ABOUT_SUPPORT, turned into a
        // String here because the superclass constructor takes one. The same constant also titles
        // the right-hand column further down, so changing its text renames both the window and
        // that column.
        super(Strings.ABOUT_SUPPORT.toString());


        // Green button in the top row of the left column. Green marks both buttons of that column,
        // blue the two in the middle column, and orange the four in the right column and both
        // footer buttons.
        Button faqButton = createButton(Strings.SUPPORT_FAQ, ButtonColor.GREEN);
        // Uses the project's ButtonClickListener, whose onClicked receives the InputEvent. Four of
        // the other nine buttons use libGDX's ChangeListener instead, which a Button fires when a
        // click toggles its checked state.
        faqButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Fetches the manager from RPG.app on each click instead of caching it. A manager
                // that only becomes available after the window was built is still found here.
                ISupport iSupport = RPG.app.getSupportManager();
                // A null manager turns this click into a silent no-op: no message appears and the
                // button stays usable. Every handler in this class that talks to the support
                // manager has this same guard.
                if (iSupport != null) {
                    // Opens the knowledge base screen. What it shows and how control comes back to
                    // the game is up to the ISupport implementation, not this window.
                    iSupport.showKnowledgebase();
                }
            }
        });

        // Orange button in the first row of the right-hand column, placed with a small top gap
        // like the first button of the other two columns.
        Button paymentTicketButton = createButton(Strings.SUPPORT_PAYMENT, ButtonColor.ORANGE);
        // ButtonClickListener, like the knowledge-base button. Its body only runs the ticket
        // request below.
        paymentTicketButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Unlike the knowledge-base handler, this one reads the manager through the game
                // field captured when the window was built, not through RPG.app at click time.
                ISupport iSupport = game.getSupportManager();
                // Same null guard as the other manager-based handlers. Without a manager the click
                // does nothing.
                if (iSupport != null) {
                    // Opens the ticket-creation screen with two fixed literals: a title-case
                    // subject and a lowercase key. Both are plain English strings written here,
                    // not values from Strings. Unlike the button labels, they therefore stay the
                    // same in every language. Four handlers make this call; here the key is
                    // "payment".
                    iSupport.showZendeskTicketCreation("Payment Issue", "payment");
                }
            }
        });

        // Orange button in the second row of the right column, directly under the payment button.
        Button codeOfConductTicketButton = createButton(Strings.SUPPORT_REPORT_VIOLATION, ButtonColor.ORANGE);
        // ButtonClickListener again. The body has the same shape as the payment handler.
        codeOfConductTicketButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Read through the game field captured at construction, as in the payment handler.
                ISupport iSupport = game.getSupportManager();
                // Null guard: without a manager the click is ignored.
                if (iSupport != null) {
                    // Same call as the payment handler; only the two literals differ, with
                    // "tou_violation" as the key here.
                    iSupport.showZendeskTicketCreation("Report Player", "tou_violation");
                }
            }
        });

        // Orange catch-all ticket button, added last among the right column's buttons, below the
        // lost-account button.
        Button otherIssuesTicketButton = createButton(Strings.SUPPORT_OTHER_ISSUES, ButtonColor.ORANGE);
        // ButtonClickListener, like the other ticket buttons in this column.
        otherIssuesTicketButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Read through the game field, like the other ticket handlers.
                ISupport iSupport = game.getSupportManager();
                // Null guard: without a manager the click is ignored.
                if (iSupport != null) {
                    // The only ticket call that passes null as its second argument; the other
                    // three pass a lowercase key. How a null key is handled is decided inside the
                    // ISupport implementation, so keep it null unless that side is changed to
                    // match.
                    iSupport.showZendeskTicketCreation("Dragonsoul Issue", null);
                }
            }
        });

        // Blue button in the first row of the middle feedback column.
        Button reportABugButton = createButton(Strings.SUPPORT_BUGS, ButtonColor.BLUE);
        // ChangeListener here, unlike the ticket buttons in the right column. libGDX fires the
        // ChangeEvent when a click toggles the Button's checked state, and a disabled Button
        // ignores clicks, so disabling this button also stops the handler.
        reportABugButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Read through the game field captured at construction.
                ISupport iSupport = game.getSupportManager();
                // Null guard: without a manager the click is ignored.
                if (iSupport != null) {
                    // Ticket request with the key "bug". It sits in the feedback column even
                    // though it is the same kind of call as the buttons in the right column.
                    iSupport.showZendeskTicketCreation("DragonSoul Bug", "bug");
                }
            }
        });

        // Blue button in the second row of the middle column.
        Button shareIdeasButton = createButton(Strings.SUPPORT_IDEAS, ButtonColor.BLUE);
        // ChangeListener, so it runs on the checked-state toggle a click causes.
        shareIdeasButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Looks up an address in SupportLinks by enum key and hands it to the
                // native-access layer, not the support manager. This button therefore does not
                // depend on getSupportManager() returning a manager. RPG.app is read at click time
                // here, as in the knowledge-base handler.
                RPG.app.getNativeAccess().loadURL(SupportLinks.getValue(SupportLinks.SupportLink.DISCOURSE_SHARE_IDEA));
            }
        });
        // Orange button labelled by LOST_ACCOUNT_TITLE. In the right column it sits between the
        // report-player and other-issues buttons.
        Button lostAccounButton = createButton(Strings.LOST_ACCOUNT_TITLE, ButtonColor.ORANGE);
        // ChangeListener, like the share-ideas button that follows the same pattern.
        lostAccounButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same path as the share-ideas handler, with the LOST_ACCOUNT_FAQ key. It reads
                // RPG.app at click time and opens the looked-up address through native access,
                // without using the support manager.
                RPG.app.getNativeAccess().loadURL(SupportLinks.getValue(SupportLinks.SupportLink.LOST_ACCOUNT_FAQ));
            }
        });

        // Green button in the second row of the left column, under the knowledge-base button.
        Button myTicketsTicketButton = createButton(Strings.SUPPORT_MY_TICKETS_BUTTON, ButtonColor.GREEN);
        // ChangeListener, although its neighbour in the same column uses ButtonClickListener.
        myTicketsTicketButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Read through the game field captured at construction.
                ISupport iSupport = game.getSupportManager();
                // Null guard: without a manager the click is ignored.
                if (iSupport != null) {
                    // Opens the player's existing tickets instead of a creation form. No arguments
                    // are passed, so nothing here picks which tickets are shown.
                    iSupport.showZendeskMyTickets();
                }
            }
        });

        // Orange footer button, drawn at a fixed size further down instead of stretching with its
        // cell.
        Button termsOfServiceButton = createButton(Strings.SUPPORT_TERMS_OF_SERVICE, ButtonColor.ORANGE);
        // ButtonClickListener. Its only work is the call below.
        termsOfServiceButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {

                // true selects the terms text. The build-specific privacy text that
                // createAgreementWindow also chooses is then overwritten and never shown.
                createAgreementWindow(true);

            }
        });

        // Second orange footer button, to the right of the terms button.
        Button privacyPolicyButton = createButton(Strings.SUPPORT_PRIVACY_POLICY, ButtonColor.ORANGE);
        // ButtonClickListener, same as the terms button.
        privacyPolicyButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {

                // false keeps the privacy text that createAgreementWindow picks by build source.
                // The title becomes "Privacy policy".
                createAgreementWindow(false);

            }
        });

        // Left column. TitleTable is built from the inherited skin and a Strings heading, and
        // buttons are then added to it as rows like a plain Table.
        Table helpTitleTable = new TitleTable(skin, Strings.SUPPORT_QUICK_HELP);
        // expandX() gives this cell all spare width in the column, and fillX() stretches the
        // button across it. padTop(dp(5)) adds space only above this first button; the next row
        // has no top padding.
        helpTitleTable.add(faqButton).expandX().fillX().padTop(UIHelper.dp(5));
        // row() closes the row, so the next button goes below this one instead of beside it.
        helpTitleTable.row();
        // Same width rules as the knowledge-base button, with no top padding.
        helpTitleTable.add(myTicketsTicketButton).expandX().fillX();
        // Ends the second row before the filler cell.
        helpTitleTable.row();
        // This empty cell has expand() and takes all leftover space in both directions. When the
        // column is stretched taller than its two buttons need, the buttons stay packed at the top
        // instead of spreading out or centring. Example: the right column has four button rows,
        // and uniform sizing in mainTable gives all three columns that same height; in this
        // two-row column the filler takes up the missing height.
        helpTitleTable.add().expand();

        // Middle column, titled by SUPPORT_GIVE_FEEDBACK, built with the same cell rules as the
        // left column.
        Table feedbackTable = new TitleTable(skin, Strings.SUPPORT_GIVE_FEEDBACK);
        // First row with the dp(5) top gap, as in the other columns.
        feedbackTable.add(reportABugButton).expandX().fillX().padTop(UIHelper.dp(5));
        // Closes the first row of this column.
        feedbackTable.row();
        // Second row, stretched across the column width.
        feedbackTable.add(shareIdeasButton).expandX().fillX();
        // Closes the second row before the filler cell.
        feedbackTable.row();
        // Filler cell that keeps the two feedback buttons at the top when uniform sizing makes
        // this column taller than they need.
        feedbackTable.add().expand();

        // Right column, titled by ABOUT_SUPPORT, the same constant used for the window title in
        // the superclass call.
        Table requestHelpTable = new TitleTable(skin, Strings.ABOUT_SUPPORT);
        // First row with the dp(5) top gap, same as the other columns.
        requestHelpTable.add(paymentTicketButton).expandX().fillX().padTop(UIHelper.dp(5));
        // Closes the payment row.
        requestHelpTable.row();
        // Report-player button, stretched across the column width.
        requestHelpTable.add(codeOfConductTicketButton).expandX().fillX();
        // Closes the report-player row.
        requestHelpTable.row();
        // This cell has no expandX().fillX(), so the lost-account button keeps its preferred width
        // and libGDX's default centre alignment places it in the middle of the row. The buttons
        // above and below it stretch across the full column width.
        requestHelpTable.add(lostAccounButton);
        // Closes the lost-account row.
        requestHelpTable.row();
        // Last button of the column, stretched like the first two.
        requestHelpTable.add(otherIssuesTicketButton).expandX().fillX();
        // Closes the last button row before the filler cell.
        requestHelpTable.row();
        // Filler cell, as in the other two columns. This column has the most button rows, so its
        // filler may end up with little or no space.
        requestHelpTable.add().expand();

        // Footer row holding the two legal-text buttons. The background is looked up by name in
        // the inherited skin, and libGDX's Skin.getDrawable throws if no drawable has that name,
        // so renaming the skin entry breaks window construction.
        Table footerTable = new Table();
        footerTable.setBackground(skin.getDrawable("base/borders/header_small"));
        // Fixed size of dp(100) by dp(30) whatever the label length, so a longer translated label
        // has to fit in that box. The negative padTop of dp(4) moves the button up over the top
        // edge of its cell.
        footerTable.add(termsOfServiceButton).size(UIHelper.dp(100), UIHelper.dp(30)).padTop(-UIHelper.dp(4));
        // No row() between the two footer buttons, so they sit side by side with the same fixed
        // size and upward shift.
        footerTable.add(privacyPolicyButton).size(UIHelper.dp(100), UIHelper.dp(30)).padTop(-UIHelper.dp(4));

        // Puts the three columns side by side in one row; no row() is called on this table.
        Table mainTable = new Table();
        // uniform() gives every cell marked uniform the largest preferred width and height among
        // them, and fill() stretches each column table to its cell. Example: if the right column
        // needs the most height because of its four rows, the left and middle columns get that
        // height too. Their filler cells then absorb the difference.
        mainTable.add(helpTitleTable).uniform().fill();
        // padLeft and padRight of dp(8) give the gaps between the middle column and its
        // neighbours. The outer columns have no padding of their own, so these are the only
        // horizontal gaps between columns.
        mainTable.add(feedbackTable).uniform().fill().padRight(UIHelper.dp(8)).padLeft(UIHelper.dp(8));
        // Right column, marked uniform and fill like the other two so all three share one size.
        mainTable.add(requestHelpTable).uniform().fill();

        // Adds the columns to the inherited content area with dp(10) of space beneath them.
        content.add(mainTable).padBottom(UIHelper.dp(10));
        // expand().bottom() gives the footer cell all spare space in noPaddingContent and puts the
        // footer against its bottom edge. The negative padBottom of dp(25) then moves it that far
        // below the edge.
        noPaddingContent.add(footerTable).expand().bottom().padBottom(-UIHelper.dp(25));

    }

    /**
     * Chooses a title and body and shows them in a new ScrollPrompt; only the two footer handlers
     * call it. The privacy body is picked from the build source first and the terms text is then
     * assigned. The flag only decides at the end which of the two is shown, so both branches
     * always run the build-source selection.
     */
    private void createAgreementWindow(boolean showTermsOfService) {

        // Both locals start unassigned. Java's definite-assignment rule requires every path to
        // assign both before the ScrollPrompt line, and the if/else chains below do this. A new
        // branch that skipped either assignment would not compile.
        String acceptanceBody;
        String title;

        // Read on every call, so the text follows whatever RPGMain reports at that moment. The
        // tests below compare it with == against the two constants. A null build source therefore
        // matches neither and falls to the final else branch without throwing.
        BuildSource buildSource = RPGMain.getBuildSource();

        // The privacy policy text differs per store build
        if (buildSource == BuildSource.IOS) {
            // Privacy text for the IOS build. Its list of information-collection modules has one
            // entry fewer than the other two texts, which both start that list with an extra
            // entry. The three privacy texts are separate literals with nothing shared, so any
            // change to common wording has to be repeated in each one. A String constant also
            // cannot exceed 65535 bytes in its class-file encoding, where each bullet character
            // takes three bytes, or the class will not compile.
            acceptanceBody = "Basic Policy regarding the Protection of Personal Information\n" +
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
                    "This \"DragonSoul\" Application Privacy Policy (this \"Policy\") sets forth the handling of personal information on the \"DragonSoul\" game application for mobile devices (including any updated versions of the app and ancillary services thereof; the \"Company App\") provided by Northwind Games Co. (the \"Company\"). With regard to matters that are not provided for in this Policy, please also review the \"Basic Policy regarding the Protection of Personal Information.\"\n" +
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
                    "(To analyze traffic for improving the services of the App)" +
                    "\n" +
                    "\n" +
                    "iii International Transfer of Information\n" +
                    "\n" +
                    "Company may transfer information that Company collect about you to our affiliates or to other third parties that may be outside of your country. If you are located in the European Union origin, another country or jurisdiction, such locations may have laws governing data collection and use that differ from U.S. law. Please note that you are transferring such information and allowing Company or others to transfer such information, including personal information, to a country and jurisdiction that does not have the same data protection laws as your jurisdiction, and you consent to: (i) the transfer of such information to Harborline Systems Co., based in U.S and India, Meridian Holdings Co., based in Japan, Tallpine Co., based on Japan, and Redmoss Co., based in Japan; and (ii) their use and disclosure of such information.\n" +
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
                    "https://games.meridian-support.example/hc/en-us\n" +
                    "\n" +
                    "ii. Inquiries\n" +
                    "\n" +
                    "If you wish to make an inquiry, to discuss, or to file a complaint with regard to the handling of personal information in connection with the App, please contact the Company after reviewing the Company's support page:https://games.meridian-support.example/hc/en-us\n" +
                    "\n" +
                    "iii. Data Protection Officers(DPO) \n" +
                    "Company elected the data protection officer is involved, properly and in a timely manner, in all issues which relate to the protection of personal data.\n" +
                    "\n" +
                    "Post: Data Protection Officer\n" +
                    "Meridian Holdings Co.\n" +
                    "Example Main Tower, 1-2-3 Sample, Example-ku, \n" +
                    "Sample City, Japan\n" +
                    "dpo@meridian.example\n" +
                    "\n" +
                    "\n" +
                    "iv. EU Representative\n" +
                    "\n" +
                    "Company appointed the EU Representative as below;\n" +
                    "\n" +
                    "Post: Meridian Holdings Co. EU Representative\n" +
                    "Lakeside Counsel\n" +
                    "Samplestrasse 1, 10000 Example City, Germany\n" +
                    "eu_representative@lakeside.example\n" +
                    "\n" +
                    "\n" +
                    "v. Controller of your personal information and its contacts\n" +
                    "\n" +
                    "Bluecrest Co.\n" +
                    "Example Tower, 1-2-3 Sample Example-ku,\n" +
                    "Sample City, Japan\n" +
                    "https://games.meridian-support.example/hc/en-us\n" +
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

        } else if (buildSource == BuildSource.AMAZON){

            // Privacy text for the AMAZON build source. It carries the same sections and module
            // list as the default text that follows, and like the other literals it is one
            // constant expression that must stay within the class-file string size limit.
            acceptanceBody = "Basic Policy regarding the Protection of Personal Information\n" +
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
                    "This \"DragonSoul\" Application Privacy Policy (this \"Policy\") sets forth the handling of personal information on the \"DragonSoul\" game application for mobile devices (including any updated versions of the app and ancillary services thereof; the \"Company App\") provided by Northwind Games Co. (the \"Company\").With regard to matters that are not provided for in this Policy, please also review the \"Basic Policy regarding the Protection of Personal Information.\"\n" +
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
                    "(To analyze traffic for improving the services of the App)" +
                    "\n" +
                    "\n" +
                    "iii International Transfer of Information\n" +
                    "\n" +
                    "Company may transfer information that Company collect about you to our affiliates or to other third parties that may be outside of your country. If you are located in the European Union origin, another country or jurisdiction, such locations may have laws governing data collection and use that differ from U.S. law.Please note that you are transferring such information and allowing Company or others to transfer such information, including personal information, to a country and jurisdiction that does not have the same data protection laws as your jurisdiction, and you consent to: (i) the transfer of such information to Harborline Systems Co., based in U.S and India, Meridian Holdings Co., based in Japan, Tallpine Co., based on Japan, and Redmoss Co., based in Japan; and (ii) their use and disclosure of such information.\n" +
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
                    "https://games.meridian-support.example/hc/en-us\n" +
                    "\n" +
                    "ii. Inquiries\n" +
                    "\n" +
                    "If you wish to make an inquiry, to discuss, or to file a complaint with regard to the handling of personal information in connection with the App, please contact the Company after reviewing the Company's support page:https://games.meridian-support.example/hc/en-us\n" +
                    "\n" +
                    "iii. Data Protection Officers(DPO) \n" +
                    "Company elected the data protection officer is involved, properly and in a timely manner, in all issues which relate to the protection of personal data.\n" +
                    "\n" +
                    "Post: Data Protection Officer\n" +
                    "Meridian Holdings Co.\n" +
                    "Example Main Tower, 1-2-3 Sample, Example-ku, \n" +
                    "Sample City, Japan\n" +
                    "dpo@meridian.example\n" +
                    "\n" +
                    "\n" +
                    "iv. EU Representative\n" +
                    "\n" +
                    "Company appointed the EU Representative as below;\n" +
                    "\n" +
                    "Post: Meridian Holdings Co. EU Representative\n" +
                    "Lakeside Counsel\n" +
                    "Samplestrasse 1, 10000 Example City, Germany\n" +
                    "eu_representative@lakeside.example\n" +
                    "\n" +
                    "\n" +
                    "v. Controller of your personal information and its contacts\n" +
                    "\n" +
                    "Bluecrest Co.\n" +
                    "Example Tower, 1-2-3 Sample Example-ku,\n" +
                    "Sample City, Japan\n" +
                    "https://games.meridian-support.example/hc/en-us\n" +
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

        } else {
            // Privacy text for every build source other than IOS and AMAZON, including a null one.
            // Like the other two, it is a single constant String kept under the class-file string
            // size limit.
            acceptanceBody = "Basic Policy regarding the Protection of Personal Information\n" +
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
                    "This \"DragonSoul\" Application Privacy Policy (this \"Policy\") sets forth the handling of personal information on the \"DragonSoul\" game application for mobile devices (including any updated versions of the app and ancillary services thereof; the \"Company App\") provided by Northwind Games Co. (the \"Company\"). With regard to matters that are not provided for in this Policy, please also review the \"Basic Policy regarding the Protection of Personal Information.\"\n" +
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
                    "(To analyze traffic for improving the services of the App)" +
                    "\n" +
                    "\n" +
                    "iii International Transfer of Information\n" +
                    "\n" +
                    "Company may transfer information that Company collect about you to our affiliates or to other third parties that may be outside of your country. If you are located in the European Union origin, another country or jurisdiction, such locations may have laws governing data collection and use that differ from U.S. law. Please note that you are transferring such information and allowing Company or others to transfer such information, including personal information, to a country and jurisdiction that does not have the same data protection laws as your jurisdiction, and you consent to: (i) the transfer of such information to Harborline Systems Co., based in U.S and India, Meridian Holdings Co., based in Japan, Tallpine Co., based on Japan, and Redmoss Co., based in Japan; and (ii) their use and disclosure of such information.\n" +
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
                    "https://games.meridian-support.example/hc/en-us\n" +
                    "\n" +
                    "ii. Inquiries\n" +
                    "\n" +
                    "If you wish to make an inquiry, to discuss, or to file a complaint with regard to the handling of personal information in connection with the App, please contact the Company after reviewing the Company's support page:https://games.meridian-support.example/hc/en-us\n" +
                    "\n" +
                    "iii. Data Protection Officers(DPO) \n" +
                    "Company elected the data protection officer is involved, properly and in a timely manner, in all issues which relate to the protection of personal data.\n" +
                    "\n" +
                    "Post: Data Protection Officer\n" +
                    "Meridian Holdings Co.\n" +
                    "Example Main Tower, 1-2-3 Sample, Example-ku, \n" +
                    "Sample City, Japan\n" +
                    "dpo@meridian.example\n" +
                    "\n" +
                    "\n" +
                    "iv. EU Representative\n" +
                    "\n" +
                    "Company appointed the EU Representative as below;\n" +
                    "\n" +
                    "Post: Meridian Holdings Co. EU Representative\n" +
                    "Lakeside Counsel\n" +
                    "Samplestrasse 1, 10000 Example City, Germany\n" +
                    "eu_representative@lakeside.example\n" +
                    "\n" +
                    "\n" +
                    "v. Controller of your personal information and its contacts\n" +
                    "\n" +
                    "Bluecrest Co.\n" +
                    "Example Tower, 1-2-3 Sample Example-ku,\n" +
                    "Sample City, Japan\n" +
                    "https://games.meridian-support.example/hc/en-us\n" +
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
                    "Except as the case being necessary for the compliance of applicable law, regulation or order by the government, court or other applicable authority, the personal data will be deleted within three years after this App has closed.\n" ;
        }

        // Terms text. This is assigned on every call, even when the privacy text is the one shown,
        // but a chain of string literals joined with + is a constant expression. It is therefore
        // one String value, not rebuilt by concatenation each time. Like the privacy literals, it
        // must stay under the 65535-byte class-file limit for a single string constant.
        String agreement = "Effective Date: November 18, 2016\n" +
                "Revised Date: May 25th, 2018\n" +
                "\n" +
                "These Terms of Service (\"Terms of Service\") are an agreement between you and Northwind Games Co. (\"NGC\"). NGC's Privacy Policy, which is currently located at http://northwind-game.example/privacy_policy (the \"Privacy Policy\"), and NGC's Copyright Policy, which is currently located at http://northwind-game.example/copyright_policy (the \"Copyright Policy\"), are hereby incorporated into these Terms of Service.\n" +
                "\n" +
                "Please carefully read these Terms of Service.\n" +
                "\n" +
                "By registering for an Account or otherwise using the Service (as defined below), you represent that:\n" +
                "\n" +
                "you are age 16 or older; and\n" +
                "you understand and agree to these Terms of Service, and, if you are between the ages of 16 and 18, your legal guardian has reviewed and understands and agrees to these Terms of Service.\n" +
                "BY INSTALLING, USING OR OTHERWISE ACCESSING THE SERVICE, YOU AGREE TO THESE TERMS OF SERVICE. IF YOU DO NOT AGREE TO THESE TERMS OF SERVICE, PLEASE DO NOT INSTALL, USE OR OTHERWISE ACCESS THE SERVICE. USE OF THE SERVICE IS VOID WHERE PROHIBITED.\n" +
                "\n" +
                "1. Certain Definitions\n" +
                "A \"Device\" means any mobile or wireless computing device, for example a smartphone, that may be used to access the Service.\n" +
                "The \"Service\" means (i) the websites located at meridian.example, meridian-support.example and meridian-corp.example (the \"Site\"), including any services, features and content accessible or downloadable from the Site, and (ii) any other NGC application, service or product licensed, downloaded or otherwise accessed by you through third party websites or sources.\n" +
                "\"Service Materials\" means all information and materials that are part of the Service, including without limitation the following: any and all copyrightable material, including but not limited to software; the \"look and feel\" of the Service or any portion of the Service; the compilation and arrangement of the components of the Service or any portion of the Service; pictures or other graphics or images; text; audio or video; advertising copy; data; logos; domain names; trademarks, service marks or trade names; and User Content (as defined below).\n" +
                "\"User Content\" means content and materials (including without limitation text, writings, photographs, graphics, images, comments, personally identifiable information, etc.), which the Service may invite or enable you and other users to create, submit, post, display, transmit, perform, publish or distribute communications, including by making the foregoing available to NGC and to other users of the Service, whether via e-mail or through online forums, message boards, messaging services, blogs or other functionality of the Service or portions of the Service.\n" +
                "\"Virtual Currency\" means virtual coins, points or similar items that may be earned or obtained through the Service or otherwise purchased by you for legal tender or actual currency, subject to applicable law.\n" +
                "\"Virtual Goods\" means virtual digital items, such as commodities, abilities or other goods that may be earned or obtained through the Service or otherwise purchased by you for legal tender or actual currency, or for Virtual Currency, subject to applicable law.\n" +
                "\"Your Content\" means User Content that you make available in connection with the Service.\n" +
                "2. License Grant and Restrictions\n" +
                "NGC grants to you a limited, revocable, non-exclusive, non-sublicensable, non-transferable license to use and display the following: (a) the portions of the Service that are accessible from the Site without payment or made accessible from third party websites or sources via NGC's authorization without payment, and (b) such other portions of the Service accessible on a \"for-payment\" basis, provided that you have paid the applicable fees and met the applicable conditions. The foregoing license is (i) solely for your personal, non- commercial use; (ii) solely for a single computer to access the Site and solely on a Device to access applications; and (iii) subject to your compliance with these Terms of Service.\n" +
                "\n" +
                "You agree not to do or attempt to do any of the following:\n" +
                "\n" +
                "copy, adapt, modify, prepare derivative works based upon, distribute, license, sell, transfer, publicly display, publicly perform, transmit, broadcast, stream or otherwise exploit the Service or any portion of the Service, except as expressly permitted in these Terms of Service; or\n" +
                "use the Service for any use or purpose other than as expressly permitted by these Terms of Service.\n" +
                "Neither NGC nor any of the NGC Parties (as defined below) grant to you any licenses or rights except for the licenses and rights expressly granted in these Terms of Service. NGC and its licensors hereby reserve all rights not expressly granted by these Terms of Service. No license is granted hereunder by estoppel, implication or otherwise.\n" +
                "\n" +
                "3. Account Registration and Confidentiality\n" +
                "By registering through the Service to play NGC games and access NGC services, we will establish an internal account specific to you as a user (\"Account\"). As part of this registration process, you may be requested to provide information about yourself in order to use the Service. You agree to provide and maintain true, accurate, complete and current information as requested by the Service. If you provide any information that is untrue, inaccurate, incomplete or not current, NGC has the right to suspend or terminate your Account and may prohibit you from using the Service at any time.\n" +
                "\n" +
                "You are responsible for maintaining the confidentiality of your Account. You agree to notify NGC immediately of any unauthorized use of your Account or any other breach of security related to your Account. You are responsible for all activities that occur under your Account whether or not you have knowledge of those activities.\n" +
                "\n" +
                "4. Service Materials\n" +
                "The Service Materials are protected by applicable laws in both the United States and other jurisdictions, including but not limited to intellectual property laws. Any use, copying and/or dissemination of the Service Materials may be restricted by such laws. You agree not to (nor attempt to) license, modify, copy, publish, sell, transfer, transmit or exploit in any way, any portion of the Service or Service Materials other than (a) Your Content (as defined below), (b) the specific Service Materials set forth in the following paragraph of this Section or (c) as expressly permitted in writing by NGC and, if applicable, the third party owner(s) of such Service Materials. You are solely responsible for obtaining permission from such owner(s).\n" +
                "\n" +
                "You may use the following specific Service Materials only as expressly permitted in these Terms of Service:\n" +
                "\n" +
                "Share Image. A \"Share Image\" is a specific in-application image identified by NGC and enabled for sharing as expressly permitted as follows. You may make a Share Image available only to other NGC users and only via NGC's social networking service.\n" +
                "Friend Code. A \"Friend Code\" is a specific code provided by NGC. Users may share a Friend Code only on Facebook and Twitter, and only as an invitation to join the Service to contacts on those third party services.\n" +
                "Screen Capture. A \"Screen Capture\" is a screenshot saved by a user via an in-application function. Users may send Screen Captures solely to their contacts on Facebook and Twitter, and only in unmodified form.\n" +
                "\n" +
                "5. Ownership\n" +
                "NGC and its licensors own all right, title and interest in and to the Service and the Service Materials, except for Your Content (as defined below) and except as otherwise expressly set forth in these Terms of Service. You shall not acquire any ownership rights whatsoever by downloading Service Materials or by purchasing any Virtual Currency or Virtual Goods (each as defined below).\n" +
                "\n" +
                "6. User Content/Your Content\n" +
                "All User Content is the sole responsibility of the person from whom such User Content originated. NGC has no obligation to review, evaluate or otherwise monitor any User Content for any quality, including but not limited to accuracy or legality. NGC makes no warranties or other guarantees with respect to User Content and hereby disclaims any and all such warranties or guarantees.\n" +
                "\n" +
                "Your use of the Service is at your own risk. By using the Service, you may be exposed to User Content that is offensive, indecent or otherwise not in line with your expectations. You bear all risks associated with, the use of any User Content available in connection with the Service. NGC shall not be liable in any way for any User Content made available via the Service, including but not limited to any errors or omissions in any such User Content or any loss or damage of any kind resulting from any use of such User Content. You may notify NGC of User Content that you believe violates these Terms of Service, or other inappropriate user behavior, by following the process described on our support page located at https://northwind-help.example/hc/en-us. Notwithstanding the foregoing, NGC reserves the right in its sole discretion to review, monitor, prohibit, edit, delete, disable access to or otherwise make unavailable any User Content (including without limitation Your Content) without notice for any reason or for no reason at any time.\n" +
                "\n" +
                "You agree that Your Content is not confidential and will not be returned to you. You warrant that Your Content is original to you and that you own all rights to Your Content, including the right to grant all of the rights and licenses in these Terms of Service without NGC incurring any obligations to any third party or liability arising out of its exercise of such rights and licenses.\n" +
                "\n" +
                "You hereby grant to NGC an irrevocable, perpetual, transferable, fully paid-up, royalty-free, worldwide license (including the right to sublicense and assign to third party) and right to copy, reproduce, fix, adapt, modify, create derivative works from, manufacture, commercialize, publish, distribute, sell, license, sublicense, transfer, lease, transmit, publicly display, publicly perform, or provide access to electronically, broadcast, communicate to the public by telecommunication, display, perform, enter into computer memory, and use and practice, in any way, your User Content as well as all modified and derivative works thereof in connection with our provision of the Service, including marketing and promotions of the Service. You also hereby grant to NGC the right to authorize others to exercise any of the rights granted to NGC under these Terms of Service. You further hereby grant to NGC the unconditional, irrevocable right to use and exploit your name, likeness and any other information or material included in any User Content and in connection with any User Content, without any obligation to you. Except as prohibited by law, you waive any rights of attribution and/or any moral rights you may have in Your Content, regardless of whether Your Content is altered or changed in any manner.\n" +
                "\n" +
                "NGC does not claim any ownership rights in Your Content and nothing in these Terms of Service is intended to restrict any rights that you may have to use and exploit Your Content. NGC has no obligation to monitor or enforce your intellectual property rights in or to Your Content. NGC has no obligation to accept, display, review, maintain or otherwise exploit any User Content.\n" +
                "\n" +
                "7. Virtual Currency and Virtual Goods\n" +
                "The Service may include Virtual Currency and/or Virtual Goods. You have no right, title or interest in or to any such Virtual Goods or Virtual Currency appearing or originating in the Service except for the following: You will have a limited, personal, non-transferable, non-sublicensable, revocable license to use, solely within the Service, Virtual Goods and Virtual Currency that you have earned, purchased or otherwise obtained in a manner authorized by NGC. NGC may manage, regulate, control, modify or eliminate Virtual Currency and/or Virtual Goods at any time, with or without notice. NGC shall have no liability to you or any third party in the event that NGC exercises any such rights.\n" +
                "\n" +
                "The transfer of Virtual Currency and Virtual Goods is prohibited except where expressly authorized in the Service. Other than as expressly authorized in the Service, you shall not sell, redeem or otherwise transfer Virtual Currency or Virtual Goods to any person or entity, including but not limited to NGC, another User or any third party.\n" +
                "\n" +
                "You understand and agree that all sales of Virtual Currency and Virtual Goods are final and non-refundable, unless NGC (or the applicable third party platform provider) decides in its sole discretion to provide a refund. You agree that in the event that these Terms of Service, your Account, the Service as a whole or the applicable portion of the Service is terminated or discontinued for any reason, you will forfeit all Virtual Currency and Virtual Goods. NGC will have no liability to you in connection with that forfeiture.\n" +
                "\n" +
                "8. Restrictions and Rules\n" +
                "As a condition of your use of the Service, and without limiting your other obligations under these Terms of Service, you agree to comply with the restrictions and rules set forth in this Section as well as any additional restrictions or rules (such as application-specific rules) set forth in the Service itself.\n" +
                "\n" +
                "You shall not create an Account or access the Service if you are under the age of 16\n" +
                "You shall monitor your Account to restrict use by minors, and you will deny access to children under the age of 16. You accept full responsibility for any unauthorized use of your Account by minors. You are responsible for any use of your credit card or other payment instrument by minors\n" +
                "You shall not rent, lease, sell, trade or otherwise transfer to anyone your Account or any virtual items or virtual currency associated with your Account\n" +
                "You shall not use your Account for any commercial purpose, including but not limited to:\n" +
                "any attempt to raise money for any party or any purpose\n" +
                "advertising of any kind, including chain letters, junk e-mail or repetitive messages (e.g., spam)\n" +
                "You shall not submit false refund requests to NGC or to any third party platform provider\n" +
                "You shall not use your Account to engage in any illegal conduct\n" +
                "You further agree not to:\n" +
                "interfere with or disrupt the Service or servers or networks connected to the Service\n" +
                "interfere with, disrupt or circumvent any feature of the Service that creates security or restricts or enforces limitations on use of or access to the Service\n" +
                "be out of compliance with any requirements or policies of networks connected to the Service\n" +
                "use the Service to violate any applicable law, whether intentionally or unintentionally\n" +
                "use the Service to harm minors (or any other individual) in any way or to reveal any personal information about another individual\n" +
                "defraud NGC or any other person or entity or engage in any \"pyramid scheme\" or similar activity\n" +
                "impersonate any person or entity or misrepresent your relationship to or affiliation with a person or entity\n" +
                "use the Service to post or otherwise distribute any information that is abusive, threatening, obscene, defamatory, libelous, or racially, sexually, religiously, or otherwise objectionable or offensive\n" +
                "create any Account by automated means or false pretenses or use any other user's Account for any purpose, including to circumvent a suspension or ban, and/or\n" +
                "use or distribute cheats, exploits, automation software, bots, hacks, mods or any unauthorized third party software designed to modify any user's experience with the Service.\n" +
                "You also agree to comply with all applicable laws or other rules regarding online conduct and acceptable User Content, and you agree to comply with all applicable laws or other rules regarding the transmission of technical data exported from the United States or the country in which you reside.\n" +
                "\n" +
                "In addition, you agree not to use the Service or any portion of the Service to commit actions that NGC considers, in its sole discretion, to be detrimental in any way to the Service or to any user's enjoyment of the Service.\n" +
                "\n" +
                "NGC reserves the right to determine what conduct it considers to be in violation of the rules of use or otherwise outside the intent or spirit of these Terms of Service or the Service itself. NGC reserves the right to take action as a result, which may include terminating your Account and prohibiting you from using the Service.\n" +
                "\n" +
                "9. Feedback\n" +
                "\"Feedback\" means any comments, suggestions or other feedback about, related to or in connection with, the Service that you provide to NGC. You agree that any Feedback shall be the exclusive property of NGC, and you hereby assign to NGC all rights, title and interest in and to all Feedback. You agree that, unless otherwise prohibited by applicable law, NGC may, without any compensation to you, use, sell and otherwise disclose or exploit the Feedback in any way and for any purpose.\n" +
                "\n" +
                "10. Changes to the Terms of Service and the Service\n" +
                "NGC may, in its discretion and at any time, modify these Terms of Service and its Privacy Policy by posting the amended terms on the Site. You will be deemed to have accepted such changes by continuing to use the Service. Except as otherwise expressly stated, all amended terms shall automatically be effective immediately when posted.\n" +
                "\n" +
                "These Terms of Service may not be otherwise amended except in a writing (not an email) signed by you and NGC. To the extent the Terms of Service or Privacy Policy conflict with any other terms, policy or rules of NGC, the terms contained in these Terms of Service and in the Privacy Policy shall govern.\n" +
                "\n" +
                "Except as may be expressly specified otherwise by NGC with respect to paid portions of the Service, NGC reserves the right to add, change, suspend or discontinue the Service, or any aspect or feature of the Service, without notice or liability.\n" +
                "\n" +
                "11. Trademarks\n" +
                "\"NGC,\" the NGC logo and other logos and product and service names are trademarks and service marks of, and are owned by, NGC or the NGC Parties. You may not use or display such trademarks in any manner, except as expressly set forth in these Terms of Service. All third party trademarks and service marks appearing on the Service are the property of their respective owners and all rights therein are reserved.\n" +
                "\n" +
                "12. Links to Third Party Websites\n" +
                "The Service may contain links to third party websites or resources. NGC may remove any such links at any time for any reason or for no reason. You acknowledge and agree that NGC is not responsible or liable for the availability or accuracy of such websites or resources, or the content, products, or services on or available from such websites or resources. Such links do not imply any endorsement by NGC of, or relationship of NGC with, such websites or resources or the content, products, or services available from such websites or resources. You shall have sole responsibility for and you assume all risk arising from your use of any such websites or resources.\n" +
                "\n" +
                "13. Termination\n" +
                "You may terminate your Account at any time and for any reason by following the process described on our support page located at https://northwind-help.example/hc/en-us informing NGC that you wish to terminate your Account. NGC may terminate these Terms of Service, your Account, your access to the Service, the Service itself or any portion of the Service at any time and for any reason. NGC may also notify authorities or take any actions it deems appropriate (including without limitation suspending your Account and your access to the Service), without notice to you if NGC suspects or determines that you may have failed to comply with any provision of these Terms of Service or any other NGC policy or rule, or engaged in actions relating to or in the course of using the Service that may be illegal or cause liability, harm or other disruption for you, NGC, any third party or the Service itself.\n" +
                "\n" +
                "As the result of any termination, you will lose your Account and all associated information and data, which may include without limitation your game history, avatars, characters, achievements and Virtual Currency and Virtual Goods. You will not be entitled to and NGC will not be liable to you or any third party for any refund, reimbursement or other liability as a result of any termination (by you or by NGC) permitted under these Terms of Service for any reason. NGC reserves the right in its discretion to refuse to maintain an Account for, or provide the Service to, any individual.\n" +
                "\n" +
                "These Terms of Service will remain effective until terminated. You agree that the following sections of these Terms of Service will survive any termination of these Terms of Service, your Account or the Service:\n" +
                "\n" +
                "Section 4 (Service Materials); Section 5 (Ownership); Section 6 (User Content/Your Content); Section 7 (Virtual Currency and Virtual Goods); Section 9 (Feedback), Section 11 (Trademarks); Section 12 (Links to Third Party Websites); Section 13 (Termination); Section 14 (Disputes Between You and Other Users), Section 15 (Indemnification); Section 16 (Disclaimers of Warranties); Section 17 (Limitation of Liability); Section 18 (Governing Law and Equitable Remedies); Section 19 (Copyright Issues) and Section 20 (General Provisions).\n" +
                "\n" +
                "14. Disputes between You and Other Users\n" +
                "You are solely responsible for your interaction with other users of the Service and other parties that you come in contact with through your use of the Service. NGC reserves the right, but has no obligation, to monitor and manage disputes between you and other users of the Service. You will fully cooperate with NGC to investigate any suspected unlawful, fraudulent or improper activity, including, without limitation, granting NGC access to any password-protected portions of your Account. NGC hereby disclaims any and all liability to you or any third party relating to any dispute between you and other users of the Service.\n" +
                "\n" +
                "15. Indemnification\n" +
                "You agree to indemnify, defend and hold the NGC Parties harmless from and against any and all claims, liabilities, damages, losses, costs, expenses, fees (including reasonable attorneys' fees and court costs) due to or arising from information in your Account, any information you (or anyone accessing the Service using your Account) submit, post or transmit through the Service, as well as your (or anyone accessing the Service using your Account):\n" +
                "\n" +
                "use of the Service\n" +
                "violation of these Terms of Service, and\n" +
                "violation of any rights of any other person or entity.\n" +
                "NGC may assume the exclusive defense and control of any matter within the scope of this section. You agree to cooperate with NGC and pay all expenses, with respect to any such matter.\n" +
                "\n" +
                "16. Disclaimer of Warranties\n" +
                "YOU AGREE THAT THE SERVICE PROVIDED ON AN \"AS IS\" BASIS WITHOUT WARRANTIES OF ANY KIND, EITHER EXPRESS OR IMPLIED, INCLUDING, BUT NOT LIMITED TO, WARRANTIES OF TITLE OR IMPLIED WARRANTIES OF NON-INFRINGEMENT, MERCHANTABILITY OR FITNESS FOR A PARTICULAR PURPOSE. ALL USE OF THE SERVICE IS AT YOUR OWN RISK.\n" +
                "\n" +
                "WITHOUT LIMITING THE FOREGOING, NEITHER NGC NOR ITS AFFILIATES (DEFINED BELOW) OR SUBSIDIARIES, NOR ANY OF THEIR EMPLOYEES, DIRECTORS, AGENTS, ATTORNEYS, THIRD-PARTY CONTENT PROVIDERS, DISTRIBUTORS, LICENSEES OR LICENSORS (COLLECTIVELY, THE \"NGC PARTIES\") WARRANT THAT (A) THE SERVICE WILL MEET YOUR REQUIREMENTS OR (B) THE SERVICE MATERIALS OR USER CONTENT WILL BE VIEWABLE OR ACCESSIBLE OR (C) THE SERVICE WILL BE UNINTERRUPTED, TIMELY, SECURE OR ERROR-FREE. \"AFFILIATE\" MEANS ANY ENTITY THAT DIRECTLY OR INDIRECTLY CONTROLS, IS UNDER COMMON CONTROL, OR IS CONTROLLED BY NGC, INCLUDING BUT NOT LIMITED TO MERIDIAN HOLDINGS CO. AND MERIDIAN WORLDWIDE PLAY CO.\n" +
                "\n" +
                "17. Limitation of Liability\n" +
                "THE NGC PARTIES SHALL NOT BE LIABLE TO YOU FOR ANY INDIRECT, INCIDENTAL, CONSEQUENTIAL, SPECIAL, PUNITIVE OR OTHER SIMILAR DAMAGES, INCLUDING BUT NOT LIMITED TO LOSS OF REVENUES, LOST PROFITS, LOST DATA OR BUSINESS INTERRUPTION OR OTHER INTANGIBLE LOSSES (HOWEVER SUCH LOSSES ARE QUALIFIED), ARISING OUT OF OR RELATING IN ANY WAY TO THESE TERMS OF SERVICE OR THE SERVICE ITSELF, WHETHER BASED ON CONTRACT, TORT OR ANY OTHER LEGAL THEORY, AND WHETHER OR NOT ANY NGC PARTY HAS BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.\n" +
                "\n" +
                "THE NGC PARTIES SHALL NOT BE LIABLE TO YOU FOR MORE THAN THE AMOUNT YOU HAVE PAID TO NGC IN ACCORDANCE WITH THESE TERMS OF SERVICE IN THE SIX (6) MONTHS IMMEDIATELY PRECEDING THE DATE ON WHICH YOU FIRST ASSERT A CLAIM. YOU ACKNOWLEDGE AND AGREE THAT IF YOU HAVE NOT PAID ANY AMOUNT TO NGC DURING SUCH TIME PERIOD, YOUR SOLE REMEDY (AND THE NGC PARTIES' EXCLUSIVE LIABILITY) FOR ANY DISPUTE WITH NGC OR THE NGC PARTIES IS TO STOP USING THE SERVICE AND TO CANCEL YOUR ACCOUNT.\n" +
                "\n" +
                "Some jurisdictions do not allow the exclusion of certain warranties or the limitation or exclusion of liability for certain types of damages. Accordingly, some of the above disclaimers and limitations may not apply to you. To the extent that NGC or any other NGC Party may not, as a matter of applicable law, disclaim any warranty or limit its liability as set forth herein, the scope of such warranty and the extent of NGC's and any NGC Party's liability shall be the minimum permitted under such applicable law.\n" +
                "\n" +
                "18. Governing Law and Equitable Remedies\n" +
                "These Terms of Service and any claim related to these Terms of Service or to the Service itself will be governed by the laws of the State of California without reference to its conflict of laws provisions. The exclusive jurisdiction and venue of any action with respect to the subject matter of these Terms of Service will be the state and federal courts located in San Francisco, California, and each of the parties hereto waives any objection to jurisdiction and venue in such courts. The parties specifically disclaim application of the United Nations Convention on Contracts for the International Sale of Goods.\n" +
                "\n" +
                "You acknowledge that your breach of these Terms of Service may result in immediate and irreparable harm to NGC for which remedies at law are inadequate. Accordingly, NGC shall be entitled to seek injunctive or other equitable relief (without the obligation to post any bond) in the event of any breach or anticipatory breach by you of these Terms of Service. You hereby irrevocably waive all rights to seek injunctive or other equitable relief.\n" +
                "\n" +
                "19. Copyright Issues\n" +
                "NGC respects the intellectual property of others and asks that users of NGC's games and services do the same. Accordingly, without limiting any other provision of these Terms of Service, you may not upload, post, send or transmit to or through the Service any materials that violate third party intellectual property rights.\n" +
                "\n" +
                "If you believe that any copyrighted work owned by you has been copied or used in such a manner so as to constitute copyright infringement in connection with material or data provided through the Service, you may notify NGC's designated copyright agent for receiving claims of copyright infringement as follows:\n" +
                "\n" +
                "Northwind Games Co.  \n" +
                "100 Example Street, Suite 100  \n" +
                "Example City, CA 00000 \n" +
                "Attention: Copyright Agent \n" +
                "\n" +
                "Email: copyright@northwind.example\n" +
                "\n" +
                "Please note, however, that as referred to in more detail in NGC's Copyright Policy, certain legal requirements and restrictions apply with respect to such notices. You are encouraged to familiarize yourself with such requirements and restrictions before providing to us any notices of alleged copyright infringement.\n" +
                "\n" +
                "20. General Provisions\n" +
                "a. You agree to be responsible for obtaining and maintaining all mobile devices and any other equipment needed for access to and use of the Service, and all charges related thereto.\n" +
                "\n" +
                "b. Upon NGC's request, you will provide to NGC any documentation, releases or other materials necessary to verify your compliance with these Terms of Service.\n" +
                "\n" +
                "c. NGC currently operates and controls the Service from the United States. The information and materials provided on the Service are not intended for distribution to or use by any person or entity in any jurisdiction where such distribution or use would be contrary to law or regulation or which would subject NGC to any registration requirement within such jurisdiction or country.\n" +
                "\n" +
                "d. NGC's failure to exercise or enforce any right or provision of these Terms of Service shall not constitute a waiver of such right or provision. No waiver by either party of any breach or default hereunder shall be deemed to be a waiver of any preceding or subsequent breach or default.\n" +
                "\n" +
                "e. The parties agree that if any provision of these Terms of Service is found by a court of competent jurisdiction to be invalid, the court should give effect to the parties' intentions as reflected in the provision and the other provisions of these Terms of Service shall remain in full force and effect.\n" +
                "\n" +
                "f. You shall not assign these Terms of Service to another person or entity without NGC's prior written consent.\n" +
                "\n" +
                "g. NGC shall not be liable for any delay or failure to perform resulting from causes outside its reasonable control, including without limitation any failure to perform hereunder due to acts of God, war, acts of civil or military authorities, terrorism, riots, embargoes, strikes, or energy shortages.\n" +
                "\n" +
                "h. You agree that these Terms of Service will not be construed against NGC by virtue of having drafted them. You hereby waive any and all defenses you may have based on the electronic form of these Terms of Service and the lack of a requirement that these Terms of Service must be signed.\n" +
                "\n" +
                "i. These Terms of Service, Privacy Policy, Copyright Policy and any additional policies and rules published by NGC, constitute the entire agreement between you and NGC with respect to your use of the Service and any other subject matter of these Terms of Service. Such terms supersede all prior understandings or agreements between you and NGC, whether electronic, oral or written, or whether established by custom or precedent.\n" +
                "\n" +
                "Contacting NGC\n" +
                "To contact NGC, please follow the process described on our support page, located at https://northwind-help.example/hc/en-us.\n";

        // The flag decides the title and may replace the body. Example: the terms button passes
        // true, so the title is "Terms of service" and the body becomes the terms text, dropping
        // the privacy text picked above. The privacy button passes false, so the title is "Privacy
        // policy" and the body stays as chosen by build source.
        if (showTermsOfService) {
            // English text written here, not taken from Strings like the button labels, so this
            // title stays the same in every language.
            title = "Terms of service";
            // Overwrites the build-specific privacy body; the build source has no effect on what
            // the terms button shows.
            acceptanceBody = agreement;
        } else {
            // Also fixed English text. acceptanceBody keeps the privacy text chosen by the if/else
            // chain above.
            title = "Privacy policy";
        }

        // Builds a new prompt on each call with fixed constructor arguments whose meaning
        // ScrollPrompt defines. show() is called directly on what setInfo returns, and no
        // reference is kept, so this window has no way to close or reuse the prompt. Each click on
        // a footer button constructs a separate one.
        new ScrollPrompt(title, true, 16, false).setInfo(acceptanceBody).show();
    }

    /**
     * Single factory for all ten buttons, so changing the fixed 12 or the inherited skin here
     * changes every button in the window at once. The DFTextButton result is assigned to Button
     * locals in the constructor, which means DFTextButton is a Button subtype.
     */
    private DFTextButton createButton(CharSequence text, ButtonColor buttonColor) {
        // text is a CharSequence, and the constructor passes Strings constants straight in, so
        // those constants are CharSequence values. Only the superclass title needed an explicit
        // toString() because that constructor takes a String.
        return Styles.createTextButton(skin, text, 12, buttonColor);
    }

    protected Image getGenericWindowBackground(float topMargin) {
        // Passes the inherited skin, three fixed zeros, topMargin unchanged and true to
        // Styles.colorImage. Only topMargin varies between calls; what each argument controls is
        // decided inside Styles.
        return Styles.colorImage(skin, 0, 0, 0, topMargin, true);
    }
}
