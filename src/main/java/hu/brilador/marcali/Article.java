/*
 * Parses one article JSON object into read-only fields. The constructor reads every key, passes
 * the values to setArticle (which calls the private setters) and keeps the raw string for
 * getSourceJSON. Public getters expose the parsed values, and nothing changes them after
 * construction.
 */
package hu.brilador.marcali;

import org.json.JSONArray;
import org.json.JSONObject;

public class Article {
    private int ContentID;
    private String Title;
    private String ShareUrl;
    private String Text;
    private String Date;
    private String ImageUrl;
    private String SourceJSON;
    private JSONArray Gallery;
    private String Video;

    private void setArticle(String atitle, String atext, String aimageurl, String adate, String acontentid, String ashareurl,JSONArray agallery,String avideo)
    {
        setTitle(atitle);
        setText(atext);
        setDate(adate);
        setImageUrl(aimageurl);
        setContentID(acontentid);
        setShareUrl(ashareurl);
        setGallery(agallery);
        setVideo(avideo);
    }

    /**
     * Every getString and getJSONArray call runs before setArticle, so a missing key leaves all
     * fields at their defaults. A non-numeric contentid fails in setContentID after title, text,
     * date and image URL are already set. In either case the exception is swallowed and SourceJSON
     * stays null.
     */
    public Article(String jsonString)
    {
        try{
            JSONObject json = new JSONObject(jsonString);
            setArticle(json.getString("title"), json.getString("text"), json.getString("imageurl"),json.getString("date"),json.getString("contentid"),json.getString("shareurl"),json.getJSONArray("gallery"),json.getString("video"));
            SourceJSON = jsonString;
        }catch (Exception e)
        {
        }
    }

    /**
     * "42" gives 42, while text such as "12a" throws NumberFormatException, which the constructor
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
