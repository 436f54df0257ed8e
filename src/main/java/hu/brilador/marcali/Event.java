/*
 * Parses one event JSON object into read-only fields the same way an article is parsed, plus time
 * and timestamp strings. The constructor reads every key, passes the values to setEvent's private
 * setters and keeps the raw string. Getters expose the values, and nothing changes them
 * afterwards.
 */
package hu.brilador.marcali;

import org.json.JSONArray;
import org.json.JSONObject;

public class Event {
    private int ContentID;
    private String Title;
    private String ShareUrl;
    private String Text;
    private String Date;
    private String Time;
    private String ImageUrl;
    /**
     * Kept as the raw string from the JSON; it is not parsed into a number here.
     */
    private String Timestamp;
    private String SourceJSON;
    private JSONArray Gallery;
    private String Video;

    private void setEvent(String atitle, String atext, String aimageurl, String adate, String acontentid, String atime, String atimestamp, String ashareurl,JSONArray agallery,String avideo)
    {
        setTitle(atitle);
        setText(atext);
        setDate(adate);
        setImageUrl(aimageurl);
        setContentID(acontentid);
        setShareUrl(ashareurl);
        setTime(atime);
        setTimestamp(atimestamp);
        setGallery(agallery);
        setVideo(avideo);
    }

    /**
     * Every key is read before setEvent runs, so a missing key leaves all fields at their
     * defaults. A non-numeric contentid fails after title, text, date and image URL are already
     * set. The exception is swallowed either way, leaving SourceJSON null.
     */
    public Event(String jsonString)
    {
        try{
            JSONObject json = new JSONObject(jsonString);
            setEvent(json.getString("title"), json.getString("text"), json.getString("imageurl"),json.getString("date"),json.getString("contentid"),json.getString("time"),json.getString("timestamp"),json.getString("shareurl"),json.getJSONArray("gallery"),json.getString("video"));
            SourceJSON = jsonString;
        }catch (Exception e)
        {
        }
    }

    /**
     * "42" gives 42, while non-numeric text throws NumberFormatException, which the constructor
     * catches.
     */
    private void setContentID(String contentid){ ContentID = Integer.parseInt(contentid);  }

    private void setTitle(String title)
    {
        Title = title;
    }

    private void setShareUrl(String shareurl){ShareUrl = shareurl;}

    private void setText(String text)
    {
        Text = text;
    }

    private void setDate(String date){Date = date;}

    private void setTime(String time){Time = time;}

    private void setTimestamp(String timestamp){Timestamp = timestamp;}

    private void setImageUrl(String imageurl) {ImageUrl = imageurl;}

    public int getContentID(){return ContentID;}

    public String getTitle()
    {
        return Title;
    }

    public String getShareUrl(){return ShareUrl;}

    public String getText()
    {
        return Text;
    }

    public String getDate(){return Date;}

    public String getTime(){return Time;}

    public String getTimestamp(){return Timestamp;}

    public String getImageUrl(){return ImageUrl;}

    public String getSourceJSON() {return SourceJSON;}

    private void setGallery(JSONArray array)
    {
        Gallery = array;
    }

    public  JSONArray getGallery()
    {
        return Gallery;
    }

    private void setVideo(String videoId)
    {
        Video = videoId;
    }

    public String getVideo(){return Video;}

}
