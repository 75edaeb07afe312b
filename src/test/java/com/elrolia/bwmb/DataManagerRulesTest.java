/*
 * Unit checks of DataManager's parsers on hand-written replies: the complaint list, the complaint
 * detail and the deal choices. The JSON uses single quotes, which org.json accepts, and each test
 * reads the parsed result from the returned map's "body" entry.
 */
package com.elrolia.bwmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrolia.bwmb.api.DataManager;
import com.elrolia.bwmb.models.DealData;
import com.elrolia.bwmb.models.WarningItem;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules by which DataManager reads the server's replies. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerRulesTest {
    /**
     * DataManager comes from getInstance with the Robolectric application as context.
     */
    private final DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Fills every field the list parser reads; answers goes in unquoted so a test can pass an
     * array or a quoted string.
     */
    private static String complaint(String id, String answers) {
        return "{'ComplaintID':'" + id + "','CusFeedback':'','ComID':'c','AnswerRa':'1','f_createtime':'t','f_dealtime':'',"
                + "'complaint_content':'x','DeptName':'d','Status':'0','UserStatus':'0','StatusName':'','AnswerInput':" + answers + "}";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listFillsTheMissingRoomOrPhoneAndDropsRowsWithoutAnswers() {
        // Complaint 1 has only a phone answer, complaint 2's answers are an empty string instead
        // of an array, and complaint 3 has one answer of type 1.
        String json = "{'status':'200','des':'','result':{'not_finish':["
                + complaint("1", "[{'IsRadio':'3','Type':'电话','value':'139'}]") + ","
                + complaint("2", "''") + ","
                + complaint("3", "[{'IsRadio':'1','Type':'x','value':'y'}]") + "]}}";
        List<WarningItem> list = (List<WarningItem>) data.ParseWarningList(json, "false").get("body");
        // Complaint 2 is dropped, leaving 1 and 3.
        assertEquals(2, list.size());
        assertEquals("电话", list.get(0).radio.get(0).type);
        // Complaint 1 gets a room-number answer added after its phone answer, with "--" as its
        // value.
        assertEquals("房间号", list.get(0).radio.get(1).type);
        assertEquals("--", list.get(0).radio.get(1).value.get(0));
        assertEquals("3", list.get(1).ComplaintID);
        // Complaint 3's first answer reads "--".
        assertEquals("--", list.get(1).radio.get(0).value.get(0));

        // A refused reply, status 107 with a null result, reports the status as errorCode and
        // gives an empty body; with "true" passed in, isNull reads "true".
        HashMap<String, Object> refused = data.ParseWarningList("{'status':'107','des':'login','result':null}", "true");
        assertEquals("107", refused.get("errorCode"));
        assertEquals("true", refused.get("isNull"));
        assertTrue(((List<?>) refused.get("body")).isEmpty());
    }

    @Test
    public void detailMergesTypeTwoAnswersAndDropsEmptyLists() {
        // Two IsRadio 2 answers of type a, one IsRadio 5 whose value is an empty list, and one
        // IsRadio 1 whose value is JSON list text.
        String json = "{'status':'200','des':'','result':{'detail':{'ComID':'c','ComplaintID':'9','Status':'1','UserStatus':'1',"
                + "'f_createtime':'t','f_dealtime':'t2','DeptName':'d','DeptID':'1','StatusName':'s','CusFeedback':'f','Answer':["
                + "{'IsRadio':'2','Type':'a','Title':'意见','value':'one'},{'IsRadio':'5','Type':'b','Title':'空','value':'[]'},"
                + "{'IsRadio':'2','Type':'a','Title':'其他','value':'two'},{'IsRadio':'1','Type':'c','Title':'选','value':'[\"p\",\"q\"]'}]},"
                + "'memo':[{'UserName':'u','Memo':'m','formate_time':'t3'}]}}";
        WarningItem item = (WarningItem) data.ParseWarningDetial(json).get("body");
        // Type a's two answers merge into one that keeps the first title and both values; the
        // empty one is dropped; the list text becomes p and q.
        assertEquals(2, item.radio.size());
        assertEquals("意见", item.radio.get(0).title);
        assertEquals(List.of("one", "two"), item.radio.get(0).value);
        assertEquals(List.of("p", "q"), item.radio.get(1).value);
        assertEquals("m", item.memo.get(0).memo);
    }

    @Test
    public void dealDataKeepsTheSecondLevelAlignedWithTheFirst() {
        // "其他" has no children and comes first; "服务" has one child, "态度".
        String json = "{'status':'200','des':'','result':{'comm':["
                + "{'ID':'4','StatusName':'其他','ParentID':'0','child':[]},"
                + "{'ID':'1','StatusName':'服务','ParentID':'0','child':[{'ID':'11','StatusName':'态度','ParentID':'1'}]}],"
                + "'deal':[{'ID':'91','StatusName':'已解决'}]}}";
        DealData deal = (DealData) data.ParseDealData(json).get("body");
        assertEquals(2, deal.deal1st.size());
        // An empty list stands for "其他"'s children, so deal2nd's index i still matches deal1st's
        // index i.
        assertTrue(deal.deal2nd.get(0).isEmpty());
        assertEquals("11", deal.deal2nd.get(1).get(0).Id);
        // The deal states are read into deal with their names.
        assertEquals("已解决", deal.deal.get(0).name);
    }
}
