/*
 * Holds the action names that separate parts of the app use to signal each other, as public static
 * final Strings with no methods and no state. Since nothing here checks the values, several rules
 * hold only in the text itself: three pairs of differently named constants carry identical text
 * (ACTION_SEND_PURCHASE_NEW with ACTION_SEND_UPDATE_LIVE_ROOM, ACTION_D_RELOGIN_WX with
 * ACTION_D_OPEN_BLUETOOL, ACTION_GROUP_DELETE with ACTION_GPLIST_DEL_GP), and several values
 * differ from their field names. Each field is a compile-time constant, so javac copies its text
 * into every class that reads it. A changed value therefore reaches a user only after that user is
 * recompiled.
 */
package com.dalvadex.sq.constant;

/**
 * Action names shared by the code that sends an event and the code that listens for it. The two
 * only meet when the strings are exactly equal, so refer to these constants rather than copying
 * the literal text; editing a value here changes every user of the constant at once. Many values
 * are the start of others, such as ACTION_GROUP_UPDATE and ACTION_GROUP_UPDATE_FINISH, so only
 * whole-string equality keeps them apart. Most values start with com.dalvadex.sq.action, but not
 * all do; check the value itself before assuming the prefix.
 */
public class BCType {
    /**
     * This value and ACTION_DALVADEX_NET on the next line differ by _NO_ inside the text rather
     * than at the end, so neither is the start of the other. A test on the shared prefix or on the
     * common ending _NET would accept both.
     */
    public static final String ACTION_DALVADEX_NO_NET = "com.dalvadex.sq.action.ACTION_DALVADEX_NO_NET";

    public static final String ACTION_DALVADEX_NET = "com.dalvadex.sq.action.ACTION_DALVADEX_NET";
    public static final String ACTION_VOTE_TYPE = "com.dalvadex.sq.action.ACTION_VOTE_TYPE";
    /**
     * ACTION_SEND_PURCHASE is the start of ACTION_SEND_PURCHASE_NEW on the next line. A test using
     * the shorter text as a prefix would also accept the _NEW action.
     */
    public static final String ACTION_SEND_PURCHASE = "com.dalvadex.sq.action.ACTION_SEND_PURCHASE";
    /**
     * ACTION_SEND_UPDATE_LIVE_ROOM near the end of the class is assigned this same text, so the
     * two names are one action. A sender using either reaches a listener registered with either. A
     * switch cannot use both as case labels, because javac rejects equal constant labels as
     * duplicates.
     */
    public static final String ACTION_SEND_PURCHASE_NEW = "com.dalvadex.sq.action.ACTION_SEND_PURCHASE_NEW";
    public static final String ACTION_SEND_CHANGE_PURCHASE = "com.dalvadex.sq.action.ACTION_SEND_CHANGE_PURCHASE";
    public static final String ACTION_SEND_START_CITY = "com.dalvadex.sq.action.ACTION_SEND_START_CITY";
    public static final String ACTION_SEND_DEST_CITY = "com.dalvadex.sq.action.ACTION_SEND_DEST_CITY";
    public static final String ACTION_SEND_PERMISSION_TYPE = "com.dalvadex.sq.action.ACTION_SEND_PERMISSION_TYPE";
    public static final String ACTION_USER_SELECT_PDU_SCENE = "com.dalvadex.sq.action.ACTION_USER_SELECT_PDU_SCENE";

    /**
     * This value and the next share the words PICWALL, UPDATA and TRIPSHARE in reverse order. The
     * order is all that separates the two actions.
     */
    public static final String ACTION_PICWALL_UPDATA_TRIPSHARE = "com.dalvadex.sq.action.ACTION_PICWALL_UPDATA_TRIPSHARE";
    public static final String ACTION_TRIPSHARE_UPDATA_PICWALL = "com.dalvadex.sq.action.ACTION_TRIPSHARE_UPDATA_PICWALL";
    public static final String ACTION_MINE_TRIPSHARE_DELETE = "com.dalvadex.sq.action.ACTION_MINE_TRIPSHARE_DELETE";
    public static final String ACTION_ALBUM_SELECT_STATE_CHANGE = "com.dalvadex.sq.action.ACTION_ALBUM_SELECT_STATE_CHANGE";
    public static final String ACTION_SELF_INTRODUCTION = "com.dalvadex.sq.action.ACTION_SELF_INTRODUCTION";

    public static final String ACTION_LOAD_USER_DATA_FINISH = "com.dalvadex.sq.action.ACTION_LOAD_USER_DATA_FINISH";
    public static final String ACTION_UPDATE_MAIN_AD = "com.dalvadex.sq.action.ACTION_UPDATE_MAIN_AD";

    /**
     * Each _ADD value here has an _RM or _REMOVE partner with its own text: GP_NEW_MSG_RP,
     * NEW_FRINED and UPD_VER. Code that handles both halves of a pair must match each value
     * separately.
     */
    public static final String ACTION_MAIN_GP_NEW_MSG_RP_ADD = "com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD";
    public static final String ACTION_MAIN_GP_NEW_MSG_RP_REMOVE = "com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_REMOVE";
    /**
     * The value spells FRINED exactly as the field name does. Any other spelling, such as FRIEND,
     * names a different action that nothing here declares.
     */
    public static final String ACTION_MAIN_NEW_FRINED_ADD = "com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_ADD";
    public static final String ACTION_MAIN_NEW_FRINED_RM = "com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_RM";
    /**
     * The value ends in ACTION_GROUP_REFRESH, not in the field's own name. A text search for
     * ACTION_MAIN_SY_GPLIST_REFRESH finds only this declaration and misses any code that uses the
     * raw string.
     */
    public static final String ACTION_MAIN_SY_GPLIST_REFRESH = "com.dalvadex.sq.action.ACTION_GROUP_REFRESH";
    public static final String ACTION_MAIN_UPD_VER_ADD = "com.dalvadex.sq.action.ACTION_MAIN_UPD_VER_ADD";
    public static final String ACTION_MAIN_UPD_VER_RM = "com.dalvadex.sq.action.ACTION_MAIN_UPD_VER_RM";

    public static final String ACTION_LOCATED_CHINA = "com.dalvadex.sq.action.ACTION_LOCATED_CHINA";

    //interaction
    public static final String ACTION_RECOMMENT_NEW = "com.dalvadex.sq.action.ACTION_RECOMMENT_NEW";
    /**
     * This value and ACTION_RECOMMENT_DEL_COMMNET below differ in spelling (COMMENT_MSG against
     * COMMNET). They are two separate actions despite the close names. ACTION_RECOMMENT_COMMNET
     * uses the COMMNET spelling as well.
     */
    public static final String ACTION_RECOMMENT_DEL_COMMENT_MSG = "com.dalvadex.sq.action.ACTION_RECOMMENT_DEL_COMMENT_MSG";
    public static final String ACTION_RECOMMENT_LIKE = "com.dalvadex.sq.action.ACTION_RECOMMENT_LIKE";
    public static final String ACTION_RECOMMENT_COMMNET = "com.dalvadex.sq.action.ACTION_RECOMMENT_COMMNET";
    public static final String ACTION_RECOMMENT_CLICK = "com.dalvadex.sq.action.ACTION_RECOMMENT_CLICK";
    public static final String ACTION_RECOMMENT_MSG = "com.dalvadex.sq.action.ACTION_RECOMMENT_MSG";
    public static final String ACTION_RECOMMENT_NOTI = "com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI";
    public static final String ACTION_RECOMMENT_DEL_COMMNET = "com.dalvadex.sq.action.ACTION_RECOMMENT_DEL_COMMNET";

    // tour peer ext
    public static final String ACTION_PUBLISH_TOUR_PEER_EXT = "com.dalvadex.sq.action.ACTION_PUBLISH_TOUR_PEER_EXT";
    public static final String ACTION_PUBLISH_TOUR_NEWS = "com.dalvadex.sq.action.ACTION_PUBLISH_TOUR_NEWS";
    public static final String ACTION_PUBLISH_GOODS_OFF = "com.dalvadex.sq.action.ACTION_PUBLISH_GOODS_OFF";
    public static final String ACTION_PUBLISH_TRIP_SHARE_NEWS = "com.dalvadex.sq.action.ACTION_PUBLISH_TRIP_SHARE_NEWS";
    /**
     * ACTION_PUBLISH_TRIP_SHARE_LIVE_GROUP_MSG on the next line inserts LIVE_ before GROUP_MSG, so
     * neither of these two values is the start of the other. Both end in GROUP_MSG, so only the
     * full text keeps them apart.
     */
    public static final String ACTION_PUBLISH_TRIP_SHARE_GROUP_MSG = "com.dalvadex.sq.action.ACTION_PUBLISH_TRIP_SHARE_GROUP_MSG";
    public static final String ACTION_PUBLISH_TRIP_SHARE_LIVE_GROUP_MSG = "com.dalvadex.sq.action.ACTION_PUBLISH_TRIP_SHARE_LIVE_GROUP_MSG";

    public static final String ACTION_D_USER_GUIDE = "com.dalvadex.sq.action.ACTION_D_USER_GUIDE";
    public static final String ACTION_D_OPEN_NOTI = "com.dalvadex.sq.action.ACTION_D_OPEN_NOTI";
    public static final String ACTION_D_RM_JUMP_TOCT = "com.dalvadex.sq.action.ACTION_D_RM_JUMP_TOCT";
    public static final String ACTION_D_RELOAD_MYTW = "com.dalvadex.sq.action.ACTION_D_RELOAD_MYTW";
    public static final String ACTION_D_OPEN_RED_TW = "com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW";
    /**
     * The text here ends in ACTION_D_RELOGIN_WX, not in OPEN_BLUETOOL, and is identical to
     * ACTION_D_RELOGIN_WX a few lines below. Sending ACTION_D_OPEN_BLUETOOL therefore reaches
     * every listener for ACTION_D_RELOGIN_WX, and the reverse is also true.
     */
    public static final String ACTION_D_OPEN_BLUETOOL = "com.dalvadex.sq.action.ACTION_D_RELOGIN_WX";
    public static final String ACTION_D_SHOW_GUIDE = "com.dalvadex.sq.action.ACTION_D_SHOW_GUIDE";
    public static final String ACTION_D_UPDATE_CHAT_CONTACT = "com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_CONTACT";
    /**
     * This value is the start of ACTION_D_RELOGIN_WX_ERRO on the next line. Only whole-string
     * equality separates the plain action from its _ERRO variant. The same text is also held by
     * ACTION_D_OPEN_BLUETOOL.
     */
    public static final String ACTION_D_RELOGIN_WX = "com.dalvadex.sq.action.ACTION_D_RELOGIN_WX";
    public static final String ACTION_D_RELOGIN_WX_ERRO = "com.dalvadex.sq.action.ACTION_D_RELOGIN_WX_ERRO";
    public static final String ACTION_D_OPEN_JD = "com.dalvadex.sq.action.ACTION_D_OPEN_JD";
    public static final String ACTION_SHOW_TW_QR = "com.dalvadex.sq.action.ACTION_SHOW_TW_QR";
    public static final String ACTION_DO_SEARCHPROD = "com.dalvadex.sq.action.ACTION_DO_SEARCHPROD";
    public static final String ACTION_DO_OPEN_REDP = "com.dalvadex.sq.action.ACTION_DO_OPEN_REDP";
    public static final String ACTION_REOLOAD_PROD = "com.dalvadex.sq.action.ACTION_REOLOAD_PROD";
    public static final String ACTION_D_PULL_RCM = "com.dalvadex.sq.action.ACTION_D_PULL_RCM";
    public static final String ACTION_D_REFRESH_RCM = "com.dalvadex.sq.action.ACTION_D_REFRESH_RCM";
    public static final String ACTION_D_RCM_SHARE = "com.dalvadex.sq.action.ACTION_D_RCM_SHARE";
    public static final String ACTION_D_UPDATE_RCM_GP_LIST = "com.dalvadex.sq.action.ACTION_D_UPDATE_RCM_GP_LIST";
    public static final String ACTION_D_UPDATE_DOORS_GP_LIST = "com.dalvadex.sq.action.ACTION_D_UPDATE_DOORS_GP_LIST";
    public static final String ACTION_D_UPDATE_CHAT_GP_LIST = "com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_GP_LIST";
    public static final String ACTION_D_SHOW_MG_CONTACT = "com.dalvadex.sq.action.ACTION_D_SHOW_MG_CONTACT";
    public static final String ACTION_D_SHOW_TIP = "com.dalvadex.sq.action.ACTION_D_SHOW_TIP";

    public static final String ACTION_LIVE_ANCHOR_SERVICE = "com.dalvadex.sq.action.ACTION_LIVE_ANCHOR_SERVICE";
    public static final String ACTION_LIVE_LR_SERVICE = "com.dalvadex.sq.action.ACTION_LIVE_LR_SERVICE";
    public static final String ACTION_RCM_HIDE_STOP_BTN = "com.dalvadex.sq.action.ACTION_RCM_HIDE_STOP_BTN";
    public static final String ACTION_LIVE_SET_GAG = "com.dalvadex.sq.action.ACTION_LIVE_SET_GAG";
    public static final String ACTION_LIVE_OPEN_GAG_SERVICE = "com.dalvadex.sq.action.ACTION_LIVE_OPEN_GAG_SERVICE";

    /**
     * The value reads ACTION_LIVE_ROOM_PIC_ADD_, without the SETTING word that appears in the
     * field name, and it ends in an underscore. The underscore is part of the text that must
     * match.
     */
    public static final String ACTION_LIVE_ROOM_SETTING_PIC_ADD = "com.dalvadex.sq.action.ACTION_LIVE_ROOM_PIC_ADD_";
    /**
     * This value and the next two have no package prefix. They are the bare name, so they do not
     * share the com.dalvadex.sq.action namespace that most of the class uses.
     */
    public static final String ACTION_LIVE_ROOM_SETTING_ADDFRIEND_ST = "ACTION_LIVE_ROOM_SETTING_ADDFRIEND_ST";
    public static final String ACTION_LIVE_ROOM_SETTING_ADMINS_ST ="ACTION_LIVE_ROOM_SETTING_ADMINS_ST";
    public static final String ACTION_LIVE_ROOM_SETTING_CREATORONLY_ST ="ACTION_LIVE_ROOM_SETTING_CREATORONLY_ST";
    /**
     * Unlike the unprefixed values just above, this one keeps the com.dalvadex.sq.action prefix.
     * It also ends in an underscore that belongs to the matched text.
     */
    public static final String ACTION_LIVE_ROOM_SETTING_PIC_CHANGE = "com.dalvadex.sq.action.ACTION_LIVE_ROOM_SETTING_PIC_CHANGE_";
    /**
     * This value and the next two are bare names without a package prefix, as are the three above
     * them. This one ends in an underscore and the other two do not.
     */
    public static final String ACTION_LIVE_ROOM_SETTING_SHARE_TO_GROUP = "ACTION_LIVE_ROOM_SETTING_SHARE_TO_GROUP_";
    public static final String ACTION_GROUP_CARD_SETTING_SHARE_TO_GROUP = "ACTION_GROUP_CARD_SETTING_SHARE_TO_GROUP";
    public static final String ACTION_LIVE_BEST_SHARE_TO_GROUP = "ACTION_LIVE_BEST_SHARE_TO_GROUP";

    public static final String ACTION_WX_LOGIN = "com.dalvadex.sq.action.ACTION_WX_LOGIN";

    public static final String ACTION_REMARK_NOTE = "com.dalvadex.sq.action.ACTION_REMARK_NOTE";

    public static final String ACTION_CONTACTS_RELOAD = "com.dalvadex.sq.action.ACTION_CONTACTS_RELOAD";
    public static final String ACTION_FRIEND_ACCEPT = "com.dalvadex.sq.action.ACTION_FRIEND_ACCEPT";
    public static final String ACTION_FRIEND_REJECT = "com.dalvadex.sq.action.ACTION_FRIEND_REJECT";

    /**
     * ACTION_CHAT_GET_NEW_MSG is the start of ACTION_CHAT_GET_NEW_MSG_DELAY on the next line. A
     * test on the shorter text as a prefix would accept the delayed action too.
     */
    public static final String ACTION_CHAT_GET_NEW_MSG = "com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG";
    public static final String ACTION_CHAT_GET_NEW_MSG_DELAY = "com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG_DELAY";

    public static final String ACTION_CHAT_GET_NEW_PROD = "com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_PROD";
    public static final String ACTION_CHAT_DI_HAS_NEW_MSG = "com.dalvadex.sq.action.ACTION_CHAT_DI_HAS_NEW_MSG";
    public static final String ACTION_CHAT_DEL_NEW_PRO = "com.dalvadex.sq.action.ACTION_CHAT_DEL_NEW_PRO";
    /**
     * ACTION_GET_CHAT_NEW puts GET before CHAT, while ACTION_CHAT_GET_NEW_PROD and
     * ACTION_CHAT_GET_NEW_MSG put CHAT first. The word order alone separates them.
     */
    public static final String ACTION_GET_CHAT_NEW = "com.dalvadex.sq.action.ACTION_GET_CHAT_NEW";
    /**
     * Five values in this class end in _REFRSH_NEW_DATA_LTS or _REFRSH_DI_NEW_DATA_LTS: the SQ,
     * JPUSH with DI, DI, JPUSH and GP versions. Only the segments before REFRSH and the optional
     * DI_ tell them apart.
     */
    public static final String ACTION_SQ_REFRSH_NEW_DATA_LTS = "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS";
    public static final String ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS = "com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS";
    public static final String ACTION_DI_REFRSH_NEW_DATA_LTS = "com.dalvadex.sq.action.ACTION_DI_REFRSH_NEW_DATA_LTS";
    public static final String ACTION_DI_SELECT_TO_BOTTOM = "com.dalvadex.sq.action.ACTION_DI_SELECT_TO_BOTTOM";

    public static final String ACTION_CHAT_SELECT_SQ = "com.dalvadex.sq.action.ACTION_CHAT_SELECT_SQ";
    public static final String ACTION_CHAT_DIS_SCROLL = "com.dalvadex.sq.action.ACTION_CHAT_DIS_SCROLL";
    public static final String ACTION_CHAT_SENT_TW_VIDEO = "com.dalvadex.sq.action.ACTION_CHAT_SENT_TW_VIDEO";

    /**
     * This value lacks the DI_ that ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS carries after REFRSH_. The
     * two are separate actions even though both begin with ACTION_JPUSH_REFRSH_.
     */
    public static final String ACTION_JPUSH_REFRSH_NEW_DATA_LTS = "com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS";
    public static final String ACTION_SKIP_TO_LIVE_ROOM = "com.dalvadex.sq.action.ACTION_SKIP_TO_LIVE_ROOM";
    public static final String ACTION_JUMP_LR = "com.dalvadex.sq.action.ACTION_JUMP_LR";


    public static final String ACTION_GP_REFRSH_NEW_DATA_LTS = "com.dalvadex.sq.action.ACTION_GP_REFRSH_NEW_DATA_LTS";
    public static final String ACTION_LOCATION_SEARCH_SELETE = "com.dalvadex.sq.action.ACTION_LOCATION_SEARCH_SELETE";

    public static final String ACTION_REPORT = "com.dalvadex.sq.action.ACTION_REPORT";
    public static final String ACTION_UPDATE_APP = "com.dalvadex.sq.action.ACTION_UPDATE_APP";
    public static final String ACTION_SEND_MSG_VOTE_TO_PERSON_OR_GROPU = "com.dalvadex.sq.action.ACTION_SEND_MSG_VOTE_TO_PERSON_OR_GROPU";
    /**
     * ACTION_SEND_LIVE_SEARCH is the start of ACTION_SEND_LIVE_SEARCH_GNOS on the next line.
     */
    public static final String ACTION_SEND_LIVE_SEARCH = "com.dalvadex.sq.action.ACTION_SEND_LIVE_SEARCH";
    public static final String ACTION_SEND_LIVE_SEARCH_GNOS = "com.dalvadex.sq.action.ACTION_SEND_LIVE_SEARCH_GNOS";

    //相册视频下载完成
    public static final String ACTION_DOWNLOAD_PIC_VIDEO_FINISH = "com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_FINISH";
    /**
     * ACTION_DOWNLOAD_PIC_VIDEO is the start of both ACTION_DOWNLOAD_PIC_VIDEO_FINISH above and
     * ACTION_DOWNLOAD_PIC_VIDEO_ERRO below. One text therefore begins three separate actions.
     */
    public static final String ACTION_DOWNLOAD_PIC_VIDEO = "com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO";
    public static final String ACTION_DOWNLOAD_PIC_VIDEO_ERRO = "com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_ERRO";

    /**
     * The RCM download-finish value has its own text and does not overlap
     * ACTION_DOWNLOAD_PIC_VIDEO_FINISH, so a listener for one does not hear the other.
     */
    public static final String ACTION_DOWNLOAD_RCM_VIDEO_FINISH = "com.dalvadex.sq.action.ACTION_DOWNLOAD_RCM_VIDEO_FINISH";

    public static final String ACTION_MSG_VIDEO_FINISH = "com.dalvadex.sq.action.ACTION_MSG_VIDEO_FINISH";
    public static final String ACTION_FINISH_WX_PAY = "com.dalvadex.sq.action.ACTION_FINISH_WX_PAY";


    /**
     * The value keeps req in lower case. String equality in Java is case-sensitive, so
     * ACTION_MSG_REQ_PAY in upper case would be a different action.
     */
    public static final String ACTION_MSG_req_PAY = "com.dalvadex.sq.action.ACTION_MSG_req_PAY";


    /**
     * ACTION_VOTE_PUBLIDH is the start of ACTION_VOTE_PUBLIDH_TO on the next line. Both keep the
     * PUBLIDH spelling, which must match exactly.
     */
    public static final String ACTION_VOTE_PUBLIDH = "com.dalvadex.sq.action.ACTION_VOTE_PUBLIDH";
    public static final String ACTION_VOTE_PUBLIDH_TO = "com.dalvadex.sq.action.ACTION_VOTE_PUBLIDH_TO";
    public static final String ACTION_SEARCH_FRIEND = "com.dalvadex.sq.action.ACTION_SEARCH_FRIEND";
    public static final String ACTION_ADD_FRIEND = "com.dalvadex.sq.action.ACTION_ADD_FRIEND";
    public static final String ACTION_FORGET_PASSWORD = "com.dalvadex.sq.action.ACTION_FORGET_PASSWORD";
    public static final String ACTION_BAND_PHONE_FINISH = "com.dalvadex.sq.action.ACTION_BAND_PHONE_FINISH";


    public static final String ACTION_ADD_FRI_GET_LIST = "com.dalvadex.sq.action.ACTION_ADD_FRI_GET_LIST";
    public static final String ACTION_DELETE_FRIEND = "com.dalvadex.sq.action.ACTION_DELETE_FRIEND";
    public static final String ACTION_UPLOAD_PROFILE_SUCCESS = "com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_SUCCESS";
    public static final String ACTION_UPLOAD_PROFILE_FAIL = "com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL";
    public static final String ACTION_UPLOAD_LR_SUCCESS = "com.dalvadex.sq.action.ACTION_UPLOAD_LR_SUCCESS";
    public static final String ACTION_UPLOAD_LR_FAIL = "com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL";
    public static final String ACTION_SAVE_TAG_DATA = "com.dalvadex.sq.action.ACTION_SAVE_TAG_DATA";
    public static final String ACTION_TW_ORDER = "com.dalvadex.sq.action.ACTION_TW_ORDER";
    public static final String ACTION_TW_NEW_SUCCESS = "com.dalvadex.sq.action.ACTION_TW_NEW_SUCCESS";

    /**
     * ACTION_SY_BS_PAY is the start of ACTION_SY_BS_PAY_RELOAD on the next line.
     */
    public static final String ACTION_SY_BS_PAY = "com.dalvadex.sq.action.ACTION_SY_BS_PAY";
    public static final String ACTION_SY_BS_PAY_RELOAD ="com.dalvadex.sq.action.ACTION_SY_BS_PAY_RELOAD";
    public static final String ACTION_SY_NX_YEAR_PAY = "com.dalvadex.sq.action.ACTION_SY_NX_YEAR_PAY";
    public static final String ACTION_SY_CLICK = "com.dalvadex.sq.action.ACTION_SY_CLICK";



    public static final String ACTION_GP_DIS_TOUCH_RESYCLEVIEW = "com.dalvadex.sq.action.ACTION_GP_DIS_TOUCH_RESYCLEVIEW";
    public static final String ACTION_REFRESH_EXIT_SQ = "com.dalvadex.sq.action.ACTION_REFRESH_EXIT_SQ";
    public static final String ACTION_FINISH_RECHARGE_PAY = "com.dalvadex.sq.action.ACTION_FINISH_RECHARGE_PAY";

    public static final String ACTION_COIN_CHANGE = "com.dalvadex.sq.action.ACTION_COIN_CHANGE";
    public static final String ACTION_FOOTBALL_RERULT = "com.dalvadex.sq.action.ACTION_FOOTBALL_RERULT";

    public static final String ACTION_FINSH_GROUPCHAT = "com.dalvadex.sq.action.ACTION_FINSH_GROUPCHAT";
    public static final String ACTION_SHARE_MSG_ACT = "com.dalvadex.sq.action.ACTION_SHARE_MSG_ACT";

    public static final String ACTION_ADMIN_SUCCESS = "com.dalvadex.sq.action.ACTION_ADMIN_SUCCESS";
    public static final String ACTION_ADMIN_GAG_SENDMSG = "com.dalvadex.sq.action.ACTION_ADMIN_GAG_SENDMSG";

    /**
     * ACTION_GPLIST_DEL_GP further down holds this exact text. A delete sent under either name
     * reaches listeners of both.
     */
    public static final String ACTION_GROUP_DELETE = "com.dalvadex.sq.action.ACTION_GROUP_DELETE";
    public static final String ACTION_GROUP_HIDE_UPDATE = "com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE";
    public static final String ACTION_GROUP_MEMBER_SEARCH = "com.dalvadex.sq.action.ACTION_GROUP_MEMBER_SEARCH";
    public static final String ACTION_GROUP_EDIT_BG = "com.dalvadex.sq.action.ACTION_GROUP_EDIT_BG";
    public static final String ACTION_GROUP_TO_KF_ACT = "com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT";

    /**
     * This value and the next use the com.dalvadex.emsq.action prefix rather than
     * com.dalvadex.sq.action, so they fall outside the namespace of their neighbours.
     */
    public static final String ACTION_GROUP_USER_LOGIN = "com.dalvadex.emsq.action.ACTION_GROUP_USER_LOGIN";
    public static final String ACTION_GROUP_TOURIST_LOGIN = "com.dalvadex.emsq.action.ACTION_GROUP_TOURIST_LOGIN";
    /**
     * From this value on, the group actions return to the com.dalvadex.sq.action prefix used
     * before the two emsq values above.
     */
    public static final String ACTION_GROUP_INACTIVE = "com.dalvadex.sq.action.ACTION_GROUP_INACTIVE";
    /**
     * The text forms a chain of three values: ACTION_GROUP_UPDATE starts
     * ACTION_GROUP_UPDATE_FINISH, which starts this _TOP value.
     * ACTION_GROUP_UPDATE_LAST_MSG_FINISH, ACTION_MOD_GPNM and ACTION_GROUP_UPDATE_DRAFT also
     * begin with ACTION_GROUP_UPDATE.
     */
    public static final String ACTION_GROUP_UPDATE_FINISH_TOP = "com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH_TOP";
    public static final String ACTION_GROUP_UPDATE = "com.dalvadex.sq.action.ACTION_GROUP_UPDATE";
    public static final String ACTION_GROUP_UPDATE_FINISH = "com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH";
    public static final String ACTION_GROUP_UPDATE_LAST_MSG_FINISH = "com.dalvadex.sq.action.ACTION_GROUP_UPDATE_LAST_MSG_FINISH";
    /**
     * Most GROUP_AUDIO_ UI steps have a twin with R_ inserted: UI_START with R_UI_START, UI_FINISH
     * with R_UI_FINISH, and COUNTDOWN with R_UI_COUNTDOWN. Each twin is a distinct value, so
     * handling both needs both constants.
     */
    public static final String ACTION_GROUP_AUDIO_COUNTDOWN = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_COUNTDOWN";
    public static final String ACTION_GROUP_AUDIO_UI_START = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START";
    public static final String ACTION_GROUP_AUDIO_UI_FINISH = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH";
    public static final String ACTION_GROUP_AUDIO_PLAY = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PLAY";
    public static final String ACTION_GROUP_AUDIO_PAUSE = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE";
    public static final String ACTION_GROUP_AUDIO_R_CANCEL = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_CANCEL";
    public static final String ACTION_GROUP_AUDIO_R_FINISH = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_FINISH";
    public static final String ACTION_GROUP_AUDIO_R_RECORD = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_RECORD";
    public static final String ACTION_GROUP_AUDIO_R_UI_START = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_START";
    public static final String ACTION_GROUP_AUDIO_R_UI_FINISH = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH";
    public static final String ACTION_GROUP_AUDIO_R_UI_COUNTDOWN = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_COUNTDOWN";
    /**
     * ACTION_GROUP_VIDEO_DOWN is the start of DOWNING on the next line and of DOWN_PAUSE and
     * DOWN_FINISH after the gap.
     */
    public static final String ACTION_GROUP_VIDEO_DOWN = "com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN";
    public static final String ACTION_GROUP_VIDEO_DOWNING = "com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWNING";

    public static final String ACTION_GROUP_VIDEO_DOWN_PAUSE = "com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN_PAUSE";
    public static final String ACTION_GROUP_VIDEO_DOWN_FINISH = "com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN_FINISH";
    /**
     * ACTION_GROUP_MSG_SENT_VIDEO is the start of ACTION_GROUP_MSG_SENT_VIDEO_PROGRESS on the next
     * line.
     */
    public static final String ACTION_GROUP_MSG_SENT_VIDEO = "com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_VIDEO";
    public static final String ACTION_GROUP_MSG_SENT_VIDEO_PROGRESS = "com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_VIDEO_PROGRESS";
    public static final String ACTION_GROUP_MSG_SENT_AUDIO = "com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_AUDIO";


    public static final String ACTION_GROUP_DISMISS = "com.dalvadex.sq.action.ACTION_GROUP_DISMISS";
    /**
     * The value is ACTION_GROUP_UPDATE_NAME, not the field name. Because it begins with
     * ACTION_GROUP_UPDATE, it joins that family of values.
     */
    public static final String ACTION_MOD_GPNM = "com.dalvadex.sq.action.ACTION_GROUP_UPDATE_NAME";
    public static final String ACTION_GP_UPDATA_NICKNAME = "com.dalvadex.sq.action.ACTION_GP_UPDATA_NICKNAME";
    public static final String ACTION_MESSAGE_TO_TOP = "com.dalvadex.sq.action.ACTION_MESSAGE_TO_TOP";
    public static final String ACTION_MESSAGE_TOP_CANCLE = "com.dalvadex.sq.action.ACTION_MESSAGE_TOP_CANCLE";
    /**
     * The text is identical to ACTION_GROUP_DELETE above. The two names are one action, and javac
     * rejects them as equal case labels in a single switch.
     */
    public static final String ACTION_GPLIST_DEL_GP = "com.dalvadex.sq.action.ACTION_GROUP_DELETE";
    public static final String ACTION_GP_DID_GROUP_PAY = "com.dalvadex.sq.action.ACTION_GP_DID_GROUP_PAY";
    public static final String ACTION_GP_UPD_GROUP_PAY = "com.dalvadex.sq.action.ACTION_GP_UPD_GROUP_PAY";
    public static final String ACTION_TOURPEEREXT_TOTOP_PAY = "com.dalvadex.sq.action.ACTION_TOURPEEREXT_TOTOP_PAY";
    public static final String ACTION_CREATE_ROOM_PAY = "com.dalvadex.sq.action.ACTION_CREATE_ROOM_PAY";

    public static final String ACTION_MYPDU_INSERT_NEW = "com.dalvadex.sq.action.ACTION_MYPDU_INSERT_NEW";
    public static final String ACTION_MYPDU_REFRESH_LIST = "com.dalvadex.sq.action.ACTION_MYPDU_REFRESH_LIST";
    public static final String ACTION_NEW_PUBLISHED_REFRESH_MYPDU_LIST = "com.dalvadex.sq.action.ACTION_NEW_PUBLISHED_REFRESH_MYPDU_LIST";
    public static final String ACTION_COVER_PUBLISHED_REFRESH_MYPDU_LIST = "com.dalvadex.sq.action.ACTION_COVER_PUBLISHED_REFRESH_MYPDU_LIST";

    /**
     * ACTION_TRIP_SHARE_PULL_NEW_DATA on the next line is the start of this _RFRESH value.
     */
    public static final String ACTION_TRIP_SHARE_PULL_NEW_DATA_RFRESH = "com.dalvadex.sq.action.ACTION_TRIP_SHARE_PULL_NEW_DATA_RFRESH";
    public static final String ACTION_TRIP_SHARE_PULL_NEW_DATA = "com.dalvadex.sq.action.ACTION_TRIP_SHARE_PULL_NEW_DATA";
    public static final String ACTION_TRIP_VIDEO_DOWN_FINISH = "com.dalvadex.sq.action.ACTION_TRIP_VIDEO_DOWN_FINISH";
    public static final String ACTION_GP_REMOVE_CHAT_MSG = "com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG";
    public static final String ACTION_GP_UPDATE_CHAT_MSG = "com.dalvadex.sq.action.ACTION_GP_UPDATE_CHAT_MSG";


    /**
     * SENDING_AUDIO and the earlier SENT_AUDIO value are separate actions that differ in the verb
     * form.
     */
    public static final String ACTION_GROUP_MSG_SENDING_AUDIO = "com.dalvadex.sq.action.ACTION_GROUP_MSG_SENDING_AUDIO";
    /**
     * The value is the short com.dalvadex.sq.action.MSG_, with an underscore at the end and
     * without the GROUP word. It is the start of ACTION_GROUP_MSG_DEL on the next line, whose text
     * is MSG_DEL.
     */
    public static final String ACTION_GROUP_MSG = "com.dalvadex.sq.action.MSG_";
    public static final String ACTION_GROUP_MSG_DEL = "com.dalvadex.sq.action.MSG_DEL";
    public static final String ACTION_GROUP_MSG_SENT_FAIL = "com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL";
    public static final String ACTION_GROUP_MSG_REWARD = "com.dalvadex.sq.action.ACTION_GROUP_MSG_REWARD";
    public static final String ACTION_PAY_BILL = "com.dalvadex.sq.action.ACTION_PAY_BILL";

    public static final String ACTION_SENDMSG_BTN_PANEL_2 = "com.dalvadex.sq.action.ACTION_SENDMSG_BTN_PANEL_2";
    public static final String ACTION_UPDATE_SENDMSG_BTN_STATE = "com.dalvadex.sq.action.ACTION_UPDATE_SENDMSG_BTN_STATE";

    /**
     * ACTION_PAY_ADD_ADMIN is a bare name with no package prefix, unlike the values on either side
     * of it.
     */
    public static final String ACTION_PAY_ADD_ADMIN = "ACTION_PAY_ADD_ADMIN";
    /**
     * The GP_SEARCH_ADD_MEM and GP_SEARCH_DEL_MEM values differ from GP_ADD_MEM and GP_DEL_MEM
     * below by the SEARCH_ segment. They are four separate actions.
     */
    public static final String ACTION_GP_SEARCH_ADD_MEM = "com.dalvadex.sq.action.ACTION_GP_SEARCH_ADD_MEM";
    public static final String ACTION_GP_SEARCH_DEL_MEM = "com.dalvadex.sq.action.ACTION_GP_SEARCH_DEL_MEM";
    public static final String ACTION_GP_REQUST_PERMMITION = "com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION";
    public static final String ACTION_GP_SHARE_TO_TEACHER = "com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER";
    public static final String ACTION_GP_DEL_MEM = "com.dalvadex.sq.action.ACTION_GP_DEL_MEM";
    public static final String ACTION_GP_ADD_MEM = "com.dalvadex.sq.action.ACTION_GP_ADD_MEM";
    public static final String ACTION_UPDATE_LOCAL_CONTACTS = "com.dalvadex.sq.action.ACTION_UPDATE_LOCAL_CONTACTS";
    public static final String ACTION_CHOOSE_BUYER = "com.dalvadex.sq.action.ACTION_CHOOSE_BUYER";
    public static final String ACTION_UPDATE_INVITE = "com.dalvadex.sq.action.ACTION_UPDATE_INVITE";
    public static final String ACTION_CLOSE_CHOOSE_BUYER = "com.dalvadex.sq.action.ACTION_CLOSE_CHOOSE_BUYER";
    public static final String ACTION_REFRESH_TOKEN = "com.dalvadex.sq.action.ACTION_REFRESH_TOKEN";
    /**
     * ACTION_UPDATE_SELECT is the start of ACTION_UPDATE_SELECT_DEL on the next line.
     */
    public static final String ACTION_UPDATE_SELECT = "com.dalvadex.sq.action.ACTION_UPDATE_SELECT";
    public static final String ACTION_UPDATE_SELECT_DEL = "com.dalvadex.sq.action.ACTION_UPDATE_SELECT_DEL";
    public static final String ACTION_REALOADINDEX = "com.dalvadex.sq.action.ACTION_REALOADINDEX";
    public static final String ACTION_DELETE_INDEX = "com.dalvadex.sq.action.ACTION_DELETE_INDEX";
    public static final String ACTION_TO_MAIN_SY = "com.dalvadex.sq.action.ACTION_TO_MAIN_SY";
    public static final String ACTION_NO_PERMISSION = "com.dalvadex.sq.action.ACTION_NO_PERMISSION";
    public static final String ACTION_TO_MAIN_MINE = "com.dalvadex.sq.action.ACTION_TO_MAIN_MINE";
    /**
     * ACTION_TO_ORDER is the start of ACTION_TO_ORDER_RCM on the next line.
     */
    public static final String ACTION_TO_ORDER = "com.dalvadex.sq.action.ACTION_TO_ORDER";
    public static final String ACTION_TO_ORDER_RCM = "com.dalvadex.sq.action.ACTION_TO_ORDER_RCM";
    public static final String ACTION_CHOOSE_VIDEO_PIC = "com.dalvadex.sq.action.ACTION_CHOOSE_VIDEO_PIC";
    /**
     * The text is ACTION_SEND_PURCHASE_NEW, the same as the constant of that name near the top of
     * the class. A live-room update and that purchase action are indistinguishable to a listener.
     */
    public static final String ACTION_SEND_UPDATE_LIVE_ROOM = "com.dalvadex.sq.action.ACTION_SEND_PURCHASE_NEW";

    public static final String ACTION_MIFMT_TO_WALLET = "com.dalvadex.sq.action.ACTION_MIFMT_TO_WALLET";
    public static final String ACTION_TO_CT_TW = "com.dalvadex.sq.action.ACTION_TO_CT_TW";
    public static final String ACTION_GOODS_OEDER_FINISH = "com.dalvadex.sq.action.ACTION_GOODS_OEDER_FINISH";
    /**
     * ACTION_SECKILL_AREA is the start of ACTION_SECKILL_AREA_ALL on the next line.
     */
    public static final String ACTION_SECKILL_AREA = "com.dalvadex.sq.action.ACTION_SECKILL_AREA";
    public static final String ACTION_SECKILL_AREA_ALL = "com.dalvadex.sq.action.ACTION_SECKILL_AREA_ALL";
    public static final String ACTION_SECKILL_DATA_RELOAD = "com.dalvadex.sq.action.ACTION_SECKILL_DATA_RELOAD";


    public static final String ACTION_MINE_ANCHOR_TYPE_YES = "com.dalvadex.sq.action.ACTION_MINE_ANCHOR_TYPE_YES";
    /**
     * ACTION_MINE_BINDING_PHONE and the earlier ACTION_BAND_PHONE_FINISH use different words,
     * BINDING and BAND, and do not match each other.
     */
    public static final String ACTION_MINE_BINDING_PHONE =  "com.dalvadex.sq.action.ACTION_MINE_BINDING_PHONE";
    public static final String ACTION_MINE_VALIDA_STATE = "com.dalvadex.sq.action.ACTION_MINE_VALIDA_STATE";
    /**
     * This value and the five on the following lines are bare names with no package prefix. They
     * lie outside the com.dalvadex.sq.action namespace around them.
     */
    public static final String ACTION_CREATE_ADDRESS_DONE = "ACTION_CREATE_ADDRESS_DONE";
    public static final String ACTION_CREATE_ADDRESS_DEL = "ACTION_CREATE_ADDRESS_DEL";
    public static final String ACTION_CHANGE_ADDRESS_DONE = "ACTION_CHANGE_ADDRESS_DONE";

    public static final String ACTION_CHANGE_ADDRESS_CHOOSE = "ACTION_CHANGE_ADDRESS_CHOOSE";
    public static final String ACTION_GOODS_ORDER_UNHANDLER = "ACTION_GOODS_ORDER_UNHANDLER";
    public static final String ACTION_GOODS_ORDER_LOADDATA = "ACTION_GOODS_ORDER_LOADDATA";

    public static final String ACTION_EDIT_HEADIMG = "com.dalvadex.sq.action.ACTION_EDIT_HEADIMG";
    public static final String ACTION_PDU_MAKE_SELECT_TS_FINISH = "com.dalvadex.sq.action.ACTION_PDU_MAKE_SELECT_TS_FINISH";
    public static final String ACTION_MAKE_PDU_CLEAR_CACHE_PDU_FINISH = "com.dalvadex.sq.action.ACTION_MAKE_PDU_CLEAR_CACHE_PDU_FINISH";
    public static final String ACTION_EDIT_NICK = "com.dalvadex.sq.action.ACTION_EDIT_NICK";

    public static final String ACTION_CHANGE_GENDER = "com.dalvadex.sq.action.ACTION_CHANGE_GENDER";

    /**
     * This value and the next end in an underscore that is part of the matched text.
     * ACTION_SEND_MSG_SINGLE_PIC differs from ACTION_MSG_SINGLE_PIC by both the SEND_ segment and
     * that underscore.
     */
    public static final String ACTION_SEND_MSG_SINGLE_TEXT = "com.dalvadex.sq.action.ACTION_SEND_MSG_SINGLE_TEXT_";
    public static final String ACTION_SEND_MSG_SINGLE_PIC = "com.dalvadex.sq.action.ACTION_SEND_MSG_SINGLE_PIC_";
    /**
     * ACTION_MSG_SINGLE_PIC is the start of ACTION_MSG_SINGLE_PIC_GLOBAL on the next line.
     */
    public static final String ACTION_MSG_SINGLE_PIC = "com.dalvadex.sq.action.ACTION_MSG_SINGLE_PIC";
    public static final String ACTION_MSG_SINGLE_PIC_GLOBAL = "com.dalvadex.sq.action.ACTION_MSG_SINGLE_PIC_GLOBAL";
    public static final String ACTION_MSG_REFRESH = "com.dalvadex.sq.action.ACTION_MSG_REFRESH";
    public static final String ACTION_SEND_MSG_PERSON_NAME_CARD = "com.dalvadex.sq.action.ACTION_SEND_MSG_PERSON_NAME_CARD";
    /**
     * The SHARE_AUDIO_ values repeat several GROUP_AUDIO_ step names with SHARE in place of GROUP.
     * A listener for a GROUP_AUDIO_ action does not receive the SHARE_AUDIO_ action for the same
     * step.
     */
    public static final String ACTION_SHARE_AUDIO_PLAY = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_PLAY";
    public static final String ACTION_SHARE_AUDIO_PAUSE = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_PAUSE";
    public static final String ACTION_SHARE_AUDIO_R_CANCEL = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_R_CANCEL";
    public static final String ACTION_SHARE_AUDIO_R_FINISH = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_R_FINISH";
    public static final String ACTION_SHARE_AUDIO_R_RECORD = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_R_RECORD";
    public static final String ACTION_SHARE_AUDIO_UI_START = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START";
    public static final String ACTION_SHARE_AUDIO_UI_FINISH = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH";
    public static final String ACTION_SHARE_AUDIO_R_UI_START = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_R_UI_START";
    public static final String ACTION_SHARE_AUDIO_R_UI_FINISH = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_R_UI_FINISH";
    public static final String ACTION_SHARE_AUDIO_R_UI_COUNTDOWN = "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_R_UI_COUNTDOWN";

    public static final String ACTION_MSG_VIDEO_RECORD_END = "com.dalvadex.sq.action.ACTION_MSG_VIDEO_RECORD_END";
    public static final String ACTION_MSG_AUDIO_FILE_BROKEN = "com.dalvadex.sq.action.ACTION_MSG_AUDIO_FILE_BROKEN";

    /**
     * The value ends in a space character, and that space counts in the equality match. The same
     * text typed without the space names a different action.
     */
    public static final String ACTION_GROUP_UPDATE_DRAFT = "com.dalvadex.sq.action.ACTION_GROUP_UPDATE_DRAFT ";

    public static final String  ACTION_UPDATE_PDU_LOCATION = "com.dalvadex.sq.action.ACTION_UPDATE_PDU_LOCATION";
    public static final String  ACTION_UPDATE_PDU_PLAY = "com.dalvadex.sq.action.ACTION_UPDATE_PDU_PLAY";

    public static final String ACTION_FAN_DISA_SENDMSG = "com.dalvadex.sq.action.ACTION_FAN_DISA_SENDMSG";

    public static final String ACTION_CHAT_CHANGE_LR_INTRO_PIC = "com.dalvadex.sq.action.ACTION_CHAT_CHANGE_LR_INTRO_PIC";

    public static final String ACTION_CHAT_LONG_LISTENNER = "com.dalvadex.sq.action.ACTION_CHAT_LONG_LISTENNER";
    /**
     * ACTION_GAG is distinct from ACTION_LIVE_SET_GAG, ACTION_LIVE_OPEN_GAG_SERVICE and
     * ACTION_ADMIN_GAG_SENDMSG. All four contain GAG, but none equals or begins another.
     */
    public static final String ACTION_GAG = "com.dalvadex.sq.action.ACTION_GAG";
    public static final String ACTION_TAN_MU = "com.dalvadex.sq.action.ACTION_TAN_MU";

    /**
     * These last three values use the ordinary com.dalvadex.sq.action prefix. None of them shares
     * its text with another constant or begins another value in the class.
     */
    public static final String ACTION_CHAT_CREATE_JL = "com.dalvadex.sq.action.ACTION_CHAT_CREATE_JL";
    public static final String ACTION_CHAT_CHANCE_MEMNER = "com.dalvadex.sq.action.ACTION_CHAT_CHANCE_MEMNER";
    public static final String ACTION_CHAT_LT_CNT = "com.dalvadex.sq.action.ACTION_CHAT_LT_CNT";
}
