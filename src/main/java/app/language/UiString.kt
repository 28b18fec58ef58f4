/*
 * Keeps each piece of user-facing text as an enum constant that holds a list of templates, with
 * one slot per language, and turns a constant plus arguments into display text. All public
 * accessors lead into formatList. The text property passes an empty list, formatArg wraps one
 * value and formatArgs converts its vararg array. formatList picks the template for the
 * companion's current language through languageIndex, then hands that template and the arguments
 * to format. The language setting is a single value shared by every constant, so one change
 * affects all lookups at once.
 */
package app.language

/**
 * List of all UI strings with translations in different languages. Use [getText], [formatArg], [formatList], or
 * [formatArgs] to get the correct translation with placeholders replaced by arguments. Strings are defined in [templates].
 */
enum class UiString(
    private val templates: List<String>
) {
    /**
     * Every constant below passes a one-element list, so index 0 is the only slot any template
     * list has, and it is the slot languageIndex returns for ENGLISH. This entry holds a mail
     * address rather than prose but goes through the same lookup: reading it with text hands the
     * single template to format with no arguments.
     */
    SEND_FEEDBACK_MAIL_ADDRESS(listOf("feedback@acme.example")),
    SEND_FEEDBACK_MAIL_SUBJECT(listOf("Stellar Feedback")),
    /**
     * CREATED and LAST_MODIFIED each carry one %s marker, so formatArg with the value to show is
     * the matching call; formatArg(x) reaches format as this template plus listOf(x).
     */
    CREATED(listOf("Created: %s")),
    LAST_MODIFIED(listOf("Modified: %s")),
    /**
     * The %s marker takes the item's name; formatArg wraps that one value into a one-element list
     * before format sees it.
     */
    DELETE_ITEM(listOf("Delete %s?")),
    DELETE(listOf("Delete")),
    RENAME(listOf("Rename")),
    ERROR_MESSAGE_TITLE(listOf("An error occurred")),
    ERROR_MESSAGE_DETAILS(listOf("Error Details")),
    /**
     * A raw string keeps its line breaks and bullet characters as written, and no trimIndent is
     * applied, so the text has to start at the left margin as it does here. It also ends with an
     * empty line, which is part of the template handed to format.
     */
    ERROR_MESSAGE_TRY_TO(
        listOf(
            """Please try to:
• Make sure all fixtures are powered on and connected.
• Perform a rescan of the Art-Net node in this app.
• Exit the set and then reenter the set.
• Power cycle all fixtures, nodes, SkyLinks, and other network devices.
• Remove the missing fixture if it is no longer part of your set.

"""
        )
    ),
    REMOVE(listOf("Remove")),
    OK(listOf("OK")),
    MIN_CHARACTER(listOf("Please enter at least 1 character")),
    /**
     * Two %s markers in the order lower bound, then upper bound. formatArgs(1, 512) builds
     * listOf(1, 512) and passes it with this template to format, so callers supply the lower bound
     * first.
     */
    ENTER_VALUE_RANGE(listOf("Please enter a value in the range from %s to %s")),
    RETRY(listOf("Retry")),
    CANCEL(listOf("Cancel")),
    INVALID(listOf("Invalid")),
    OVERLAPPING(listOf("Overlapping")),
    SETTINGS(listOf("Settings")),
    COLOR_MODE(listOf("Color Mode")),
    NO_COLOR_MODE(listOf("No color mode selected")),
    CHANGE(listOf("Change")),
    /**
     * Same template as COLOR_CONTROL_BUTTON_LABEL. The constants stay distinct because an entry is
     * identified by its name, not its text, so editing one leaves the other unchanged.
     */
    DEFAULT_BUTTON_LABEL(listOf("%s: %s")),
    REPLACE(listOf("Replace")),
    KEEP_BOTH(listOf("Keep both")),
    /**
     * The wording matches the _MULTIPLE overwrite prompts, just as KEEP_BOTH matches the wording
     * of the _ONE prompts.
     */
    KEEP_ALL(listOf("Keep all")),
    DELETE_ALL(listOf("Delete all")),
    WARNING(listOf("Warning")),
    PREVIOUS(listOf("Previous")),
    IGNORE(listOf("Ignore")),
    ADD(listOf("Add")),

    /**
     * The raw string begins with several line breaks before a separator line, followed by five
     * markers: two on the version line, one after the OS label and two on the device line.
     * formatArgs must receive five values in that order.
     */
    SEND_FEEDBACK_EMAIL_CONTENT(
        listOf(
            ("""



____________________
App version: %s (%s)
OS: Android %s
Device: %s %s""")
        )
    ),
    /**
     * The single %s takes the address to fall back to; formatArg passes it as the only list
     * element.
     */
    SEND_FEEDBACK_EMAIL_ERROR(listOf("No email client found. Please send your feedback to %s.")),
    INTENSITY(listOf("Intensity")),

    PROJECT_NAME_HINT(listOf("Project title")),
    /**
     * Uses a %d marker for the set count, where most entries use %s; the value reaches format
     * unchanged inside a one-element list.
     */
    PROJECT_SCENE_COUNT(listOf("Sets: %d")),
    PROJECT_CREATE_PROJECT(listOf("Create Project")),
    PROJECT_IMPORT_SUCCESS(listOf("Project import successful")),

    /**
     * The _ONE and _MULTIPLE variants take different arguments. _ONE takes only the name.
     * _MULTIPLE takes the count first and the name second, so formatArgs(3, name) matches it,
     * while formatArgs(name, 3) would put each value into the other marker.
     */
    PROJECT_CONFIRM_OVERWRITE_ONE(listOf("A project with the name %s already exists. Do you want to replace it or keep both?")),
    PROJECT_CONFIRM_OVERWRITE_MULTIPLE(listOf("%d projects with the name %s already exist. Do you want to replace them or keep all?")),

    SCENE_LOCATION(listOf("Location: %s")),
    /**
     * Two %d markers, with the fixture count first and the group count second; formatArgs(5, 2)
     * passes listOf(5, 2).
     */
    SCENE_SUBLINE(listOf("Fixtures: %d Groups: %d")),
    SCENE_IMPORT_SUCCESS(listOf("Set import successful")),
    /**
     * Same argument layout as the project variants above: the _ONE form takes a name, and the
     * _MULTIPLE form takes a count followed by a name.
     */
    SCENE_CONFIRM_OVERWRITE_ONE(listOf("A set with the name %s already exists in this project. Do you want to replace it or keep both?")),
    SCENE_CONFIRM_OVERWRITE_MULTIPLE(listOf("%d sets with the name %s already exist in this project. Do you want to replace them or keep all?")),

    IMPORT_ERROR_TOO_NEW(listOf("Import failed because the file version is newer than the app version. Please install the newest version of Stellar.")),

    DONE(listOf("Done")),
    /**
     * The text equals FIXTURE_SETTINGS_MULTIPLE_FIXTURES; both take a single %d count through
     * formatArg.
     */
    MOBILE_TOOLBAR_TITLE(listOf("%d Fixtures")),
    DISCOVERY_SELECT_ALL(listOf("Select all")),
    DISCOVERY_DESELECT_ALL(listOf("Deselect all")),
    /**
     * Seven markers in order: four %s values for long name, OEM code, IP and MAC, then two %d
     * values for net and subnet, then a final %s that receives the whole ports block as one
     * prebuilt string. Callers use formatArgs or formatList with all seven, since a list passed to
     * formatArg counts as one argument.
     */
    DISCOVERY_DRADANIX_NODE_INFO(
        listOf(
            "Long name: %s\nOEM code: %s\nIP: %s\nMAC: %s\nNet: %d\nSubNet: %d\n\nPorts: \n%s\n"
        )
    ),
    /**
     * Three %d markers, in order: port number, universe and port-address.
     */
    DISCOVERY_DRADANIX_NODE_INFO_PORT(listOf("Port %d: Universe: %d, Port-Address: %d")),
    DISCOVERY_FIXTURES_NOT_FOUND_TITLE(listOf("Troubleshooting Tips")),
    /**
     * Raw multi-line help text with one %s marker inside the broadcasting bullet, so it takes one
     * argument through formatArg rather than being read with text.
     */
    DISCOVERY_FIXTURES_NOT_FOUND_HELP(
        listOf(
            """Please ensure that:
• The fixtures are connected to an Art-Net node. The following nodes have been tested to work with this app: SkyPanels (FW >=4.1), ENTTEC, Luminex
• SkyPanels can be connected directly via ethernet
• This device is connected to the same network as the Art-Net node or SkyPanel
• The Art-Net nodes are RDM compatible and RDM is enabled
• RDM is enabled on all fixtures
• The subnet mask on the router is correct
• Broadcasting (%s) is allowed on the network
• If using SkyLink, see the troubleshooting tips in the SkyLink user manual
• For full rediscovery, press the re-scan button on the individual Art-Net node

It might also help to reboot all hardware involved.

Contact an ACME service center if you require more assistance."""
        )
    ),

    /**
     * The collision messages share an argument pattern in which the first two %s values are the
     * colliding items. The two move variants add the item to move as a third %s and the target
     * start address as a %d, so formatArgs needs four values for them and two for the others.
     */
    COLLISION_WITH_NO_RESOLUTION_MESSAGE(listOf("%s is colliding with %s. The collision can not be resolved.")),
    COLLISION_WITH_MOVE_RESOLUTION_MESSAGE(listOf("%s is colliding with %s. The collision can be resolved by moving %s to start address %d.")),
    COLLISION_WITH_MANUAL_MOVE_RESOLUTION_MESSAGE(listOf("%s is colliding with %s. Please resolve this collision manually by setting the start address of %s to %d.")),
    COLLISION_WITH_DEFRAGMENTATION_RESOLUTION_MESSAGE(listOf("%s is colliding with %s. The collision can be resolved by performing a defragmentation.")),
    /**
     * Ends with a line break after its last sentence; that break belongs to the template.
     */
    COLLISION_WITH_MANUAL_DEFRAGMENTATION_RESOLUTION_MESSAGE(listOf("%s is colliding with %s. The collision can be resolved by performing a defragmentation. Please perform the following changes manually:\n")),
    /**
     * Takes the item name as %s and the new start address as %d.
     */
    COLLISION_WITH_MANUAL_DEFRAGMENTATION_RESOLUTION_TASK(listOf("Set %s to start address %d.")),
    RESOLVE_COLLISION(listOf("Resolve")),
    /**
     * Same text as IGNORE but a separate constant, so each can be reworded on its own.
     */
    IGNORE_COLLISION(listOf("Ignore")),
    /**
     * The %s receives the failure reason as text; formatArg(reason) keeps it a single argument.
     */
    COLLISION_RESOLUTION_FAILED(listOf("Resolving collision failed. Please try again. Reason: %s")),

    ADD_FIXTURES_TO_GROUP_HEADER(listOf("Add fixtures to group")),
    ADD_FIXTURES_TO_GROUP_SUBHEADER(listOf("Select one or multiple fixtures to add to the group.")),

    COLORCONTROL_MASTER_INTENSITY(listOf("Master Intensity")),
    COLORCONTROL_MASTER_INTENSITY_TEXT(listOf("Intensity %d%")),

    CONFIRM_RESTORE_SCENE_MESSAGE(listOf("Do you want to restore the personalities and colors for this set? This may overwrite your current setup. The fixtures will be turned off temporarily.")),
    RESTORE_SCENE_CONFIRM(listOf("Restore")),
    RESTORE_SCENE_TIMEOUT_TITLE(listOf("Restore Set")),
    RESTORE_SCENE_TIMEOUT_MESSAGE(listOf("Restoring the set seems to take longer than usual. Please check if you are connected to the right network. If something changed in the network you should cancel the restore process and perform a rescan in the set setup section.")),
    CANCEL_RESTORE_SCENE_CONFIRM(listOf("Cancel Restore")),
    CANCEL_RESTORE_SCENE_DECLINE(listOf("Continue")),
    RESTORE_SCENE_PROGRESS(listOf("Set is restored")),
    CONFIRM_EXIT_SCENE_MESSAGE(listOf("Do you really want to exit the set?")),
    EXIT_SCENE_TURN_OFF(listOf("Turn off all lights")),
    EXIT_SCENE(listOf("Exit Set")),
    DEMO_SCENE(listOf("Demo Set")),
    DEMO_SCENE_WARNING(listOf("Please note that you have opened the demo set. It is not possible to discover or control real world fixtures. This set is only for demonstrating the features of Stellar.")),
    BLACKOUT_ACTIVE(listOf("Blackout active")),
    BLACKOUT_PARTIALLY_ACTIVE(listOf("Blackout partially active")),
    MASTER_BLACKOUT_ACTIVE(listOf("Master blackout active")),
    MASTER_INTENSITY_WARNING(listOf("Master intensity is 0%")),
    MIXED_CALIBRATED_MODE_SETTINGS_WARNING(listOf("Calibrated mode partially active")),
    ECC_ACTIVE(listOf("ECC active")),

    /**
     * The %s receives an already assembled block of change lines, placed after the template's own
     * line break. formatArg passes that block as one argument, whereas formatList(listOf(a, b))
     * would supply two values for a one-marker template.
     */
    FIXTURE_SETTING_MANUAL_CHANGES(listOf("Please perform the following changes manually:\n%s")),
    FIXTURE_SETTINGS_INVALID_START_ADDRESS(listOf("Please enter a valid start address!")),
    /**
     * Three %s markers: the setting name, the value shown between escaped quotes, and then the
     * fixture list after a line break. The quotes are literal characters in the template.
     */
    MANUAL_SETTING_CHANGE(listOf("Set %s to \"%s\" on the following fixtures:\n%s")),

    LOOK_CONFIRM_APPLY(listOf("Do you want to apply this look? Your current state will be lost!")),
    LOOK_CONFIRM_UPDATE(listOf("Do you want to overwrite this look with your current setup?")),
    LOOK_APPLY(listOf("Apply")),
    LOOK_UPDATE(listOf("Update")),
    LOOK_NAME_HINT(listOf("Look Name")),
    LOOK_CREATE_LOOK(listOf("Create Look")),

    PRESET_NAME_HINT(listOf("Favorite Name")),
    /**
     * The %d takes the favorite's number; formatArg(3) reaches format as listOf(3).
     */
    PRESET(listOf("Favorite %d")),
    PRESET_CREATE_PRESET(listOf("Create Favorite")),
    COLORCONTROL_CREATE_PRESET_SUCCESS(listOf("Favorite successfully created!")),
    PRESETS_IMPORT_EXPORT(listOf("Export / Import")),
    PRESETS_IMPORT_SUCCESS(listOf("Favorite import successful")),
    PRESETS_EXPORT_SUCCESS(listOf("Favorite export successful")),
    PRESETS_CONFIRM_DELETE_ALL(listOf("Do really want to delete all presets? This also affects all other sets and projects.")),
    CREATE_PRESET_ONLY_FOR_SINGLE_COLOR_CONTROLLABLES_WARNING(listOf("Please select exactly one fixture or group to create a favorite.")),

    FIXTURE_NAME_HINT(listOf("Custom Fixture Name")),

    APP_SETTINGS_HEADER(listOf("App Settings")),
    APP_SETTINGS_SUBHEADER(listOf("Change App Settings")),

    APP_INFO_HEADER(listOf("App Information")),
    /**
     * Puts a single letter before the version string, which goes in as the one %s.
     */
    APP_INFO_VERSION_NUMBER(listOf("v%s")),
    /**
     * Holds a web address as its template rather than display text; reading it through text still
     * hands it to format with no arguments.
     */
    APP_INFO_PRIVACY_DECLARATION_URL(listOf("https://www.acme.example/en/privacy")),
    /**
     * A raw string whose paragraphs are separated by blank lines. As with the other raw strings,
     * no indentation is trimmed, so any leading spaces added inside it would show up in the text.
     */
    APP_INFO_EULA_CONTENT(
        listOf(
            """The software applications (the Products) provided by Acme Lighting Corporation (ACME) and transacted through Apple Appstore, Google Playstore or other third party application service platforms (the Store) are licensed, not sold, to You for use only under the terms of this agreement. ACME reserves all rights not expressly granted to You. The Product that is subject to this license is also referred to in this license as the “Licensed Application.”

1.
BY DOWNLOADING, INSTALLING, UPLOADING, ACCESSING OR USING ALL OR ANY PORTION OF THE LICENSED APPLICATION YOU AGREE TO BE LEGALLY BOUND BY THIS AGREEMENT, EITHER PERSONALLY OR ON BEHALF OF YOUR COMPANY OR OTHER LEGAL ENTITY FOR WHICH YOU ARE ACQUIRING THE LICENSED APPLICATION. IF YOU DO NOT AGREE OR DO NOT WISH TO BIND YOURSELF OR THE ENTITY YOU REPRESENT DO NOT DOWNLOAD, COPY, INSTALL, UPLOAD, ACCESS OR USE THE LICENSED APPLICATION. COPYING, DOWNLOADING, INSTALLING, UPLOADING, ACCESSING OR USING THIS LICENSED APPLICATION EXCEPT AS PERMITTED BY THIS AGREEMENT IS UNAUTHORIZED AND CONSTITUTES A MATERIAL BREACH OF THIS AGREEMENT AND AN INFRINGEMENT OF THE COPYRIGHT AND OTHER INTELLECTUAL PROPERTY RIGHTS IN SUCH LICENSED APPLICATION AND MAY SUBJECT YOU TO LIABLITY FOR DAMAGES AND CRIMINAL PENALTIES.

2.
ACME grants to you a personal, worldwide, royalty-free, non-assignable, non-transferable, revocable and non-exclusive license to use the Licensed Application on Your devices and as permitted by the usage rules set by the Store and in accordance with this EULA. ACME reserve the right to change, suspend, remove, or disable access to the Licensed Application at any time without notice. In no event will ACME be liable for the removal of or disabling of access to Licensed Application. ACME may also impose limits on the use of or access to certain functions of the Licensed Application, in any case and without notice or liability.

3.
The use of the Licensed Application is at your sole risk. You are solely responsible for any damage to your property and loss of data that results from using the Licensed Application. ACME does not warrant or endorse and does not assume and will not have any liability or responsibility to You or any other person for Licensed Application. The Licensed Application may display, include or make available content, data, information, applications or materials. You acknowledge and agree that ACME is not responsible for examining or evaluating the content and does not warrant its accuracy, completeness, timeliness, validity, copyright compliance, legality, decency, quality or any other aspect. All information provided “as is” without warranty of any kind.

4.
The Application is intended only for lawful use and purposes and You agree to restrict your use to such purposes. You agree to defend, indemnify and hold harmless ACME and its officers, directors, representatives, employees and assigns from and against any cause of action, claim, including legal fees, related to your prohibited conduct or other improper or illegal use of the Licensed Application.

5.
The Licensed Application is the copyrighted work of ACME and is protected by copyright law. The Licensed Application contain proprietary content, information and material that is protected by applicable intellectual property and other laws, including but not limited to copyright, and that You will not use such proprietary content, information or materials in any way whatsoever except for permitted use. No portion may be reproduced in any form or by any means. You agree not to modify, rent, lease, loan, sell, distribute, or create derivative works based on the Licensed Application and/or provided material. Trademarks like “ACME”, “ACME ACME”, “ALEXA”, “AMIRA”, “L-Series”, “M-Series”, “Skypanel” and others used in the Licensed Application are the property of ACME. You are not permitted to use such trademarks without prior written consent from ACME.

6.
If applicable, You grant ACME a worldwide, perpetual, and royalty-free right of use for all contents submitted to ACME that are subject to intellectual property rights. This right of use covers the right to duplicate, to make publicly available or to amend submitted contents to the extent necessary to provide our services, the right to publish contents submitted to ACME in other mediums for advertising purposes.

7.
We reserve the right to amend these EULA at any time. If you continue to use the Licensed Application after the amendments have come into effect, the amended EULA will apply.

8.
The collection, processing and usage of personal data shall only take place in the event You have previously agreed to or where permitted by law. Decisive in this matter are the privacy policies of ACME (http://www.acme.example/corporate/about_acme/legal/privacy_declaration/). We use Google Analytics, which use shall be governed by Section 6 of our privacy declaration (http://www.acme.example/corporate/about_acme/legal/privacy_declaration/).

9.
ACME shall have unlimited liability in the event of intent, gross negligence and damages for harm to life, body and health, as in accordance with the German product liability law. Without restriction of the foregoing, ACME is liable for slight negligence only in the event, ACME violates “material” obligations of this contract. Material contractual obligations are obligations, without the fulfillment of which due performance of this agreement would not be possible and the fulfillment of which the user therefore may trust. In such cases, the liability of ACME shall be limited to damages that are contract typical or could have been reasonably anticipated, but shall in no event exceed the amount of 100,- EUR. Otherwise, liability for slight negligence is excluded. ACME assumes no responsibility or liability for the availability, accuracy or performance of Licensed Application.

10.
The laws of the Federal Republic of Germany, excluding its conflicts of law rules, govern this agreement and your use of the Licensed Application. Your use of the Licensed Application may also be subject to other local, state, national, or international laws."""
        )
    ),

    GROUPS(listOf("Groups")),
    FIXTURES(listOf("Fixtures")),
    DISCONNECTED_FIXTURES(listOf("Disconnected Fixtures")),

    LIVE_SYNC(listOf("Live Sync")),
    LIVE_SYNC_JOIN(listOf("Join")),
    LIVE_SYNC_HEADER(listOf("Live Sync")),
    LIVE_SYNC_JOIN_PROMPT(listOf("Please enter the 4-digit code of the session you want to join.")),
    /**
     * LIVE_SYNC_START_SYNC_PROMPT and LIVE_SYNC_STOP_SYNC_PROMPT take the set name as their one
     * %s, wrapped in literal escaped quotes.
     */
    LIVE_SYNC_START_SYNC_PROMPT(listOf("Do you want to sync the set \"%s\" with other devices now?")),
    LIVE_SYNC_STOP_SYNC_PROMPT(listOf("Do you want to stop syncing the set \"%s\" with other devices now?")),
    LIVE_SYNC_JOIN_CONFIRM(listOf("Join '%s' now")),
    LIVE_SYNC_START_SYNC_CONFIRM(listOf("Start syncing now")),
    LIVE_SYNC_STOP_SYNC_CONFIRM(listOf("Stop syncing")),
    LIVE_SYNC_CODE_INVALID(listOf("Please enter a 4-digit Code")),
    LIVE_SYNC_WAITING_FOR_SCENES(listOf("Looking for sets")),
    /**
     * This entry and the waiting and timeout entries around it that carry a marker take the
     * session code as their one %s value.
     */
    LIVE_SYNC_WAITING_FOR_SCENE(listOf("Looking for set with code %s")),
    LIVE_SYNC_WAITING_FOR_DEVICES(listOf("Waiting for other devices syncing this set (code %s)")),
    LIVE_SYNC_TIMEOUT_MESSAGE(listOf("No devices that sync a set were found. Please start syncing a set from the setup screen.")),
    LIVE_SYNC_TIMEOUT_FOR_CODE_MESSAGE(listOf("No devices that sync a set with code %s found.")),
    LIVE_SYNC_CANCEL_WAITING_FOR_DEVICES(listOf("Open and restore set")),
    LIVE_SYNC_WAITING_FOR_DEVICES_TIMEOUT(listOf("No other devices were found syncing this set (code %s). Do you want to open and restore the set on this device? Warning: This process might be destructive if others have changed the set on their device.")),
    /**
     * Two %s markers, with the set name first and the project name second;
     * LIVE_SYNC_OVERWRITE_MESSAGE uses the same order.
     */
    LIVE_SYNC_SCENE_FOUND(listOf("Found set '%s' from project '%s'")),
    LIVE_SYNC_OVERWRITE_MESSAGE(listOf("The set '%s' in project '%s' already exists. Do want to replace your set and join syncing? If you want to keep the current state of your set, please rename it and join again.")),
    LIVE_SYNC_OVERWRITE_CONFIRM(listOf("Replace and join")),
    LIVE_SYNC_FIXTURE_SETTINGS_CLOSED(listOf("Fixture Settings were closed because you received a live sync update.")),
    LIVE_SYNC_DISCOVERY_CLOSED(listOf("Discovery was stopped because you received a live sync update.")),
    LIVE_SYNC_FAILED(listOf("Live Sync failed. Please make sure that both devices have the latest version of Stellar installed and have a stable connection to the same network. Create a new set if necessary.")),
    DIALOG_CLOSED_BECAUSE_OF_LIVE_SYNC(listOf("View was closed because Live Sync update was received.")),

    REMOVE_FIXTURE_FROM_SCENE_WARNING(listOf("Remove the fixture from the set?")),
    REMOVE_FIXTURES_FROM_SCENE_WARNING(listOf("Remove the selected fixtures from the set?")),
    DELETE_GROUP_WARNING(listOf("Delete the group? The fixtures remain in the set.")),
    DELETE_GROUPS_WARNING(listOf("Delete the selected groups? The fixtures remain in the set.")),
    REMOVE_FIXTURE_FROM_GROUP_WARNING(listOf("Remove the fixture from this group? The fixture remains in the set.")),
    REMOVE_FIXTURES_FROM_GROUP_WARNING(listOf("Remove the selected fixtures from this group? The fixtures remain in the set.")),
    /**
     * Two %s markers, both color modes: first the mode that not all fixtures support, then the
     * mode the group would switch to.
     */
    GROUP_COLOR_MODE_NEEDS_TO_BE_CHANGED(listOf("Not all of the fixtures support %s. Do you want to change the color mode of the group to %s to add the fixtures?")),

    GROUP_NAME_HINT(listOf("Enter a group name and choose a color code")),
    GROUP_CREATE(listOf("Group")),


    FIXTURES_IN(listOf("Fixtures in \"%s\"")),
    REMOVE_ART_NET_NODE_WARNING(listOf("Do you really want to remove this DradaNix node? The current settings of all fixtures under this node will be lost. You will have to run the discovery again to rediscover this node.")),
    /**
     * Three %s markers: the setting name, the setting again and the target value. The
     * _WITH_MANUAL_CHANGES form below adds a fourth %s for the fixture list after a line break, so
     * it needs four arguments.
     */
    GROUP_HAS_MIXED_SETTINGS_WARNING(listOf("The group has mixed settings for %s. Do you want to change %s to %s for all fixtures in the group?")),
    GROUP_HAS_MIXED_SETTINGS_WARNING_WITH_MANUAL_CHANGES(listOf("The group has mixed settings for %s. Do you want to change %s to %s for all fixtures in the group? Please change the settings manually on the following fixtures:\n%s")),
    FIXTURE_SETTINGS(listOf("Settings")),
    FIXTURE_SETTINGS_MULTIPLE_FIXTURES(listOf("%d Fixtures")),
    FIXTURE_SETTING_NEEDS_TO_BE_CHANGED_MANUALLY_SINGLE(listOf("For this fixture, all changes to the settings also need to be done manually on the fixture!")),
    /**
     * The single %s receives the fixture list after the line break; the _SINGLE variant above has
     * no marker and is read with text.
     */
    FIXTURE_SETTING_NEEDS_TO_BE_CHANGED_MANUALLY_MULTIPLE(listOf("All changes to the settings also need to be done manually on the following fixtures:\n%s")),

    FIXTURE_STATUS(listOf("Status")),
    FIXTURE_STATUS_HEADER_FIXTURE(listOf("Fixture")),

    FIXTURE_STATUS_MANUFACTURER(listOf("Manufacturer")),
    FIXTURE_STATUS_MODEL_NAME(listOf("Model")),
    FIXTURE_STATUS_FIRMWARE_VERSION(listOf("Firmware Version")),
    FIXTURE_STATUS_FIXTURE_NAME(listOf("Fixture Name")),
    FIXTURE_STATUS_FOOTPRINT(listOf("Current Footprint")),
    FIXTURE_STATUS_PERSONALITY(listOf("Current Mode")),
    FIXTURE_STATUS_UID(listOf("UID")),
    FIXTURE_STATUS_HEADER_GATEWAY(listOf("Gateway")),
    FIXTURE_STATUS_GATEWAY_NAME(listOf("Name")),
    FIXTURE_STATUS_GATEWAY_IP_ADDRESS(listOf("Ip Address")),
    FIXTURE_STATUS_GATEWAY_DRADANIX_NET(listOf("DradaNix Net")),
    FIXTURE_STATUS_GATEWAY_DRADANIX_SUBNET(listOf("DradaNix SubNet")),
    FIXTURE_STATUS_HEADER_UNIVERSE(listOf("Universe")),
    FIXTURE_STATUS_GATEWAY_PORT_INDEX(listOf("Gateway Port")),
    FIXTURE_STATUS_GATEWAY_DRADANIX_UNIVERSE(listOf("DradaNix Universe")),
    FIXTURE_STATUS_FIRMWARE_VERSION_WARNING(listOf("This fixture does not seem to have the latest firmware version installed. The fixture might not work properly with this app if not updated. Please update your fixture to the latest firmware as soon as possible. For more info, please visit: https://www.acme.example/lighting/skypanel/led_software/")),

    COLOR_CONTROL_BUTTON_LABEL(listOf("%s: %s")),
    COLOR_CONTROL_NO_FIXTURE_SELECTED(listOf("Select a fixture in the sidebar to get started.")),
    COLOR_CONTROL_NO_COLOR_MODE_SELECTED(listOf("To select a color mode, press the blue color mode button above.")),
    CCT_LABEL(listOf("CCT")),
    NO_COMMON_CCT_RANGE(listOf("The selected fixtures do not have a common CCT range.")),

    RELEASE_NOTES_1_5_TITLE(listOf("What's new in Stellar 1.5?")),
    /**
     * The release note bodies embed HTML tags, such as headings and line breaks, as literal
     * characters in the template; nothing in this enum interprets them.
     */
    RELEASE_NOTES_1_5_CONTENT(
        listOf(
            """<h5>Live Sync BETA</h5>Live Sync BETA in Stellar is an exciting new feature that enables real time interaction between Stellar on separate devices. Allowing multiple users to work on the same project and set simultaneously, Live Sync BETA now gives the ability to truly work collaboratively on the same file. Please note that this is a BETA version of this feature and undesired behavior might occur.<h5>Export/Import</h5>Stellar now gives the ability to export and import projects, sets, and favorites. Use the three dots menu to export to the cloud, share wirelessly between devices, email or message, and many more ways to share your work.<h5>Other Improvements</h5>Stellar contains additional improvements including: ability to delete all favorites, improved lighting effect UI, black out indicator for fixtures, improved RDM identify behavior, disconnected fixture visibility, bug fixes, and much more."""
        )
    ),

    RELEASE_NOTES_1_7_TITLE(listOf("What's new in Stellar 1.7?")),
    RELEASE_NOTES_1_7_CONTENT(
        listOf(
            """<h5>Scenes are called Sets now</h5>We decided to rename "Scenes" to "Sets". A Set denotes a new or different physical lighting rig. This includes RDM detection and configuration of the connected fixtures. Use Looks to capture different color parameters of your set. Looks are located in Color Control above the fixture list.<br /><br /><h5>Live Sync</h5>The Live Sync feature has been reworked thoroughly. It allows bidirectional synchronization of two Stellar devices in the same network. Sets with the same name and 4-digit Live Sync code are synchronized including Looks. However, Favorites are user bound and not synced.<br /><br /><h5>Export/Import</h5>Stellar now gives the ability to export and import Projects, Sets, and Favorites. Use the three dots menu to export to the cloud, share wirelessly between devices, email or message, and many more ways to share your work.<br /><br /><h5>Other Improvements:</h5>• Option to turn off fixtures when exiting a set<br />• Improved handling of different device types<br />• Improved handling of synced Light Plots<br />• Improved RDM handling of fixtures<br />• Disconnected fixture visibility<br />• Faster exchange of Sets in Live Sync<br />• UI improvements for devices with small screens<br />• improved lighting effect UI<br />• Improved discovery process to handle multiple DradaNix Nodes<br />• Optional app setting: Preventing device sleep<br />• Workflow of Color Mode selection sped up<br />• Increased touch sensitive areas for sliders<br />• Improved handling and selection of Light Plots<br />• Black out indicator for fixtures<br />• Delete all Favorites<br />• New default intensity for fixtures: 20%<br />• New default value for x,y-Mode: 0.3333/0.3333<br />• New default value for all CCT-related controls: 5,600 K<br />• New default position for RGBW : Center<br /><br /><b>We’re also happy if you would provide feedback on Stellar as we continue to add and improve it in future releases.</b>"""
        )
    ),

    RELEASE_NOTES_CONFIRM(listOf("Okay, got it!")),


    ADD_MANUALLY(listOf("Add manually")),
    ADD_FIXTURE_MANUALLY_DIALOG_TITLE(listOf("Add Fixture")),
    ADD_FIXTURE_MANUALLY_SELECT_MANUFACTURER_TITLE(listOf("Select Brand")),
    ADD_FIXTURE_MANUALLY_SELECT_MANUFACTURER_DESCRIPTION(listOf("Choose the fixture brand from the options below.")),
    ADD_FIXTURE_MANUALLY_SELECT_MODEL_TITLE(listOf("Select Model")),
    ADD_FIXTURE_MANUALLY_SELECT_MODEL_DESCRIPTION(listOf("Choose the model from the options below.")),
    ADD_FIXTURE_MANUALLY_SELECT_UNIVERSE_TITLE(listOf("Select Universe")),
    ADD_FIXTURE_MANUALLY_SELECT_UNIVERSE_DESCRIPTION(listOf("Select the universe the fixture is connected to.")),
    ADD_FIXTURE_MANUALLY_NO_UNIVERSES(listOf("No universe found. Please connect an DradaNix node to your network and perform a rescan first or add a node manually.")),
    ADD_FIXTURE_MANUALLY_SELECT_PERSONALITY_TITLE(listOf("Select DMX Personality")),
    ADD_FIXTURE_MANUALLY_SELECT_PERSONALITY_DESCRIPTION(listOf("Choose the DMX personality from the options below. A personality may contain one or more color control options. Please remember to manually set the correct DMX personality on your fixture as well.")),
    ADD_FIXTURE_MANUALLY_SELECT_SETTINGS_TITLE(listOf("Fixture Settings")),
    ADD_FIXTURE_MANUALLY_SELECT_SETTINGS_DESCRIPTION(listOf("Choose the right settings from the options below. Please remember to manually configure these settings on your fixture as well.")),
    ADD_FIXTURE_MANUALLY_REQUEST_FIXTURE(listOf("Request Fixture")),
    ADD_FIXTURE_MANUALLY_USER_MANUAL(listOf("User Manual")),
    ADD_FIXTURE_MANUALLY_ADD_ART_NET_NODE_MANUALLY(listOf("Add Art-Net node manually")),
    /**
     * The %d takes the footprint size as a number of slots.
     */
    ADD_FIXTURE_MANUALLY_PERSONALITY_FOOTPRINT(listOf("%d DMX Slots")),
    ADD_FIXTURE_MANUALLY_REQUEST_FIXTURE_MAIL_SUBJECT(listOf("ACME Stellar - New fixture suggestion")),
    /**
     * Has no markers even though it ends with empty labels followed by line breaks, so it needs no
     * arguments and can be read with text.
     */
    ADD_FIXTURE_MANUALLY_REQUEST_FIXTURE_MAIL_CONTENT(listOf("Dear ACME Stellar Support Team, \n\nI´d like to suggest the following fixture to be added to the pool of supported 3rd party products.\n\nManufacturer: \nModel:  \n")),
    OPEN_USER_MANUAL_ERROR(listOf("Could not open user manual. Please make sure you have a PDF viewer app.")),
    NO_USER_MANUAL_FOUND_ERROR(listOf("No manual found for this model.")),
    ADD_FIXTURE_MANUALLY_SETTINGS_EXTENDED_COLOR_CONTROL(listOf("Extended Color Control:")),
    ADD_FIXTURE_MANUALLY_SETTINGS_CALIBRATED_MODE(listOf("RGBW Calibrated Mode:")),
    ADD_FIXTURE_MANUALLY_SETTINGS_DMX_RANGE_ERROR(listOf("Range must be within 1 and 512")),
    /**
     * One %s for the other fixture's name, then two %d values for the first and last address of
     * its range, in that order.
     */
    ADD_FIXTURE_MANUALLY_SETTINGS_COLLISION_ERROR(listOf("Fixture overlaps with %s (%d - %d)")),
    ADD_FIXTURE_MANUALLY_SETTINGS_NO_FREE_SLOT_FOUND(listOf("There is no empty slot for this fixture. Please rearrange your universes.")),
    /**
     * A %s for the IP text, followed by a %d for the port-address number.
     */
    ADD_FIXTURE_MANUALLY_IP_AND_PORT_ADDRESS(listOf("IP %s, Port-Address %d")),
    ADD_FIXTURE_MANUALLY_GATEWAY_AND_PORT(listOf("%s Port %d")),
    ADD_FIXTURE_MANUALLY_UNIVERSE_MORE_FIXTURES(listOf("%d more fixtures")),


    ADD_ART_NET_NODE_MANUALLY_DIALOG_TITLE(listOf("Add Art-Net Node")),
    ADD_ART_NET_NODE_MANUALLY_NAME_LABEL(listOf("Name")),
    ADD_ART_NET_NODE_MANUALLY_IP_LABEL(listOf("IP Address")),
    ADD_ART_NET_NODE_MANUALLY_NET_LABEL(listOf("Net")),
    ADD_ART_NET_NODE_MANUALLY_SUB_NET_LABEL(listOf("Sub-Net")),
    ADD_ART_NET_NODE_MANUALLY_NAME_ERROR(listOf("Please enter a name")),
    ADD_ART_NET_NODE_MANUALLY_IP_ERROR(listOf("Please enter the IP in this format: 1.2.3.4")),
    /**
     * The %d takes the upper limit; the lower limit of 0 is fixed in the text.
     */
    ADD_ART_NET_NODE_MANUALLY_NUMBER_ERROR(listOf("Please enter a number between 0 and %d")),
    ADD_ART_NET_NODE_MANUALLY_NO_PORTS_ERROR(listOf("You need to specify at least one port.")),

    PORT_NUMBER(listOf("Port %d")),
    MANUAL_CHANGE_REQUIRED(listOf("Manual Change Required")),
    /**
     * Two %s markers: the color mode name, then the list of changes after a line break.
     */
    MANUAL_PERSONALITY_CHANGES(listOf("To use the %s color mode, the following changes need to be done manually:\n%s")),
    APPLY_LOOK_MANUAL_PERSONALITY_CHANGES(listOf("To apply the look \"%s\", the following changes need to be done manually:\n%s")),
    /**
     * Two %s markers: the fixture name, then the target personality.
     */
    MANUAL_PERSONALITY_CHANGE(listOf("Set the personality of %s to %s.")),
    MANUAL_CHANGES_CONFIRM(listOf("Done")),
    SWAP_OUT(listOf("Swap Out")),
    SWAP_OUT_FIXTURE_DIALOG_TITLE(listOf("Swap out fixture")),
    SWAP_OUT_FIXTURE_DIALOG_SUBTITLE(listOf("Replace a fixture with another fixture of the same model.")),
    SWAP_OUT_FIXTURE_TO_BE_REPLACED(listOf("Replace %s with")),
    SWAP_OUT_FIXTURE_NO_FIXTURE_FOUND(listOf("There is no other %s model in your set. Please connect the new fixture and perform a rescan first, or add the fixture manually.")),
    SWAP_OUT_FIXTURE_SUCCESS(listOf("Fixture was successfully swapped out!")),

    /**
     * GET_SENSOR_DEFINITION_ERROR and GET_SENSOR_VALUE_ERROR each take three values: the sensor
     * number as %d, then the fixture as %s and the reason as %s.
     */
    GET_SENSOR_DEFINITION_ERROR(listOf("Could not get sensor definition of sensor %d of %s. Reason: %s")),
    GET_SENSOR_VALUE_ERROR(listOf("Could not get sensor value of sensor %d of %s. Reason: %s")),
    NETWORK_CONNECTION_ERROR(listOf("A network error occurred. Are you connected to the right network?")),
    NETWORK_ART_NET_ERROR(listOf("Network communication over DradaNix failed. Possible solutions: Kill all other apps which use Port 0x1936 (6454) or reboot your device.")),
    KEEP_ALIVE_ERROR(listOf("Could not send keep alive signal. Reason: %s")),
    SCENE_CONTAINS_DISCONNECTED_FIXTURES(listOf("Some fixtures in your set have not been detected. Please perform a rescan when the fixtures are connected to detect them again.")),
    /**
     * The singular and plural forms are separate constants, and nothing in this enum chooses
     * between them, so the caller must pick one by the day count. The count goes in as %s.
     */
    TRIAL_END_WARNING_SINGULAR(listOf("Your free trial expires in %s day")),
    TRIAL_END_WARNING_PLURAL(listOf("Your free trial expires in %s days")),

    FIXTURE_NO_16_BIT_SUPPORT(listOf("This fixture does not support 16 Bit.")),
    BI_COLOR_WARM(listOf("Warm")),
    BI_COLOR_COOL(listOf("Cool")),
    DROPDOWN_LABEL(listOf("%s:")),
    PARAMETER_NO_VALUE(listOf("-")),
    /**
     * The last constant has no trailing comma. The lone semicolon on the next line ends the
     * constant list, which the enum needs before the companion object and the members that follow.
     */
    SUBSCRIPTION_NEEDS_INTERNET_CONNECTION(listOf("You need an active internet connection to subscribe to Stellar."))
    ;

    /**
     * The companion holds state shared by every constant, so the current language is one setting
     * for the whole enum rather than one per entry.
     */
    companion object {
        /**
         * Private, so only code inside this enum can read or change it. formatList reads it on
         * every call with nothing cached, so any change applies from the next lookup.
         */
        private var currentLanguage = Language.ENGLISH
    }


    /**
     * Recomputed on every access, because the getter calls formatList with an empty list each
     * time; it is the accessor for templates without markers.
     */
    val text: String
        get() = formatList(listOf())

    /**
     * Wraps exactly one value. A List passed here becomes a single argument instead of having its
     * elements spread, which is what formatList is for. The parameter type is non-null Any, so
     * null cannot be passed from Kotlin.
     */
    fun formatArg(argument: Any): String {
        return formatList(listOf(argument))
    }

    /**
     * Every other accessor ends here. It resolves the template for the current language and then
     * leaves substitution to format, so the order of the list decides which value fills which
     * marker.
     */
    fun formatList(arguments: List<Any>): String {
        // Throws IndexOutOfBoundsException if this constant's list is shorter than the index for
        // the current language; with one template per constant, only index 0 works.
        val text = templates[languageIndex(currentLanguage)]

        // The local named text shadows the text property inside this function, so format receives
        // the template string, not the property's formatted result.
        return format(text, arguments)
    }

    /**
     * The vararg arrives as an Array, and toList turns it into a List so it can go through
     * formatList. Calling it with no arguments produces an empty list, the same as reading text.
     */
    fun formatArgs(vararg arguments: Any): String {
        return formatList(arguments.toList())
    }


    /**
     * Maps a language to its slot in every constant's template list.
     */
    private fun languageIndex(language: Language): Int {
        // Used as an expression without an else branch, so the compiler requires a branch for
        // every Language constant. Adding a language will not compile until it gets an index here,
        // and every template list then needs an entry at that index.
        return when (language) {
            // ENGLISH maps to 0, the only slot that the one-element lists defined above provide.
            Language.ENGLISH -> 0
        }
    }
}
