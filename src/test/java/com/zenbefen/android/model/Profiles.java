/*
 * Holds the profile fixture shared by the model tests, plus the quote-swapping helper that lets
 * JSON be written with single quotes. Each widget starts from the common prefix that widget()
 * builds, and the caller appends its own fields and the closing brace.
 */
package com.zenbefen.android.model;

/**
 * A profile JSON for tests: one project with several widget types (one unknown), device tiles
 * with a template, devices with meta fields, and a tag. Written with ' for ".
 */
public final class Profiles {

    /**
     * The color 287454207 is 0x112233FF in RGBA; widget 3's frequency of 500 feeds the
     * raise-to-1000 check; tile 9 names a device the devices list lacks.
     */
    public static final String PROFILE = json("{'projects':[{'id':1,'parentId':-1,'name':'Home','updatedAt':0,"
            + "'theme':'Zenbefen','isActive':false,'isShared':false,'keepScreenOn':true,'isAppConnectedOn':false,"
            + "'isNotificationsOff':false,'widgetBackgroundOn':false,'isDefaultColor':false,'color':287454207,'widgets':["
            + widget(1, "MENU", 0, 0, 4, 7) + ",'labels':['Off','On'],'hint':'Mode','value':'2','pinType':'VIRTUAL','pin':3},"
            + widget(2, "DEVICE_SELECTOR", 4, 0, 4, -1) + ",'value':'7'},"
            + widget(3, "SUPER_GRAPH", 0, 1, 8, 2) + ",'frequency':500,'period':'1w'},"
            + widget(4, "FANCY_KNOB", 0, 4, 2, 7) + ",'values':[1,2],'pins':[{'pinType':'VIRTUAL','pin':5}],'pin':5,'knob':true,'label':'Knob'},"
            + widget(5, "GPS_STREAMING", 2, 4, 2, 7) + ",'pin':6},"
            + widget(6, "DEVICE_TILES", 0, 6, 8, -1) + ",'sortType':'NAME_ASC','disableWhenOffline':true,"
            + "'templates':[{'id':10,'templateId':'TMPL01','name':'Lamp','iconName':'lamp','mode':'PAGE','deviceIds':[7],"
            + "'widgets':[" + widget(11, "EMAIL", 0, 0, 2, -1) + ",'to':'old@x.com'}]}],"
            + "'tiles':[{'deviceId':7,'templateId':10},{'deviceId':8,'templateId':10},{'deviceId':9,'templateId':10}]}],"
            + "'devices':[{'id':7,'name':'lamp','boardType':'ESP32','vendor':'Acme','iconName':'lamp','token':'tok7',"
            + "'status':'ONLINE','connectTime':5,'lastUpdateTime':6,'metaFields':[{'value':'Europe/Riga','id':1,"
            + "'name':'Device Timezone','type':'Text'},{'value':'Kitchen','id':2,'name':'Room','type':'Text'}]},"
            + "{'id':8,'name':'Fan','boardType':'Arduino Uno','token':'','status':'OFFLINE','connectTime':0,"
            + "'lastUpdateTime':3,'metaFields':[]}],"
            + "'tags':[{'id':1,'name':'All','deviceIds':[7]}]}]}");

    /**
     * Every apostrophe becomes a double quote, so values written this way cannot contain one.
     */
    public static String json(String quoted) {
        return quoted.replace('\'', '"');
    }

    /**
     * Returns an unclosed object whose last field is targetId, so callers must add a comma before
     * further fields and close the brace; the height is 4 for DEVICE_TILES and 1 for every other
     * type.
     */
    private static String widget(int id, String type, int x, int y, int width, int targetId) {
        return "{'id':" + id + ",'type':'" + type + "','x':" + x + ",'y':" + y + ",'width':" + width
                + ",'height':" + (type.equals("DEVICE_TILES") ? 4 : 1) + ",'tabId':0,'targetId':" + targetId;
    }

    private Profiles() {
    }
}
