/*
 * Builds an article entry, with title, HTML text and image URL, from a JSON object string, and
 * keeps that source string.
 */
package hu.brilador.marcali;

import org.json.JSONObject;

public class WebContent {
    private String Title;
    private String HtmlText;
    private String ImageUrl;
    private String SourceJSON;

    private void setWebContent(String title, String imageurl, String text)
    {
        setTitle(title);
        setImageUrl(imageurl);
        setText(text);
    }

    public WebContent(String jsonData) {
        try {
            JSONObject obj = new JSONObject(jsonData);

            // All three keys are read before any field is set. A malformed string or a missing key
            // therefore leaves every field, SourceJSON included, null rather than half-filled, and
            // the exception is dropped.
            setWebContent(obj.getString("title"), obj.getString("imageurl"), obj.getString("text"));
            SourceJSON=jsonData;
        } catch (Exception e) {
        }
    }

    private void setTitle(String title) {
        Title = title;
    }
    private void setText(String text) {
        HtmlText = text;
    }
    public String getTitle() {
        return Title;
    }
    public String getText() {
        return HtmlText;
    }

    private void setImageUrl(String imageurl) {
        ImageUrl = imageurl;
    }
    public String getImageUrl() {
        return ImageUrl;
    }

    public String getSourceJSON() {return SourceJSON; }
}
