/*
 * Turns a blog detail's works into one HTML page and stores it on the WorksInfo through
 * setRichHtml. The page holds an escaped title, an optional music block, then one group of
 * fragments per RichList block, each wrapped in a styled div. The whole assembled string is run
 * through UbbUtil.ubbToHtml at the end, so UBB tags inside text items are converted too. The link
 * icon is embedded as a Base64 PNG data URI.
 */
package cn.garmevio.photo.ui.blog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.BlogDetailData;
import cn.garmevio.photo.data.model.blog.rich.RichInfo;
import cn.garmevio.photo.data.model.blog.rich.RichList;
import cn.garmevio.photo.utils.UbbUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RichHtmlManager {

  /**
   * Entry point: it writes the result into the given detail's WorksInfo and returns nothing.
   */
  public static void handler(BlogDetailData worksInfo) {

    toHtml(worksInfo.getWorksInfo());
  }

  private static void toHtml(WorksInfo worksInfo) {
    StringBuilder builder = new StringBuilder();
    builder.append("<html>");
    builder.append(" <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\">\n ");
    builder.append("<body>");
    builder.append("<div style=\"  margin-left: 10px;  margin-right: 10px;\">");
    addBody(worksInfo, builder);
    builder.append("</div>");
    builder.append("</body>");
    builder.append("</html>");
    String content = builder.toString();
    content=UbbUtil.ubbToHtml(content);
    worksInfo.setRichHtml(content);

  }
  private static void addBody(WorksInfo worksInfo, StringBuilder builder) {
    addTitle(builder,worksInfo.getTitle());

    if(!TextUtils.isEmpty(worksInfo.getBgMusic())){
      builder.append(musicHandler(worksInfo.getBgMusic()));
    }

    // Within a block each type keeps only its last item, and output order is fixed as text, image,
    // video, link, whatever order the items arrive in; for example, a block of image, text, text
    // emits the second text, then the image.
    List<RichList> list=worksInfo.getWorksBlogData();
    for (RichList richList : list) {
      String img="";
      String video="";
      String txt="";
      String link="";
      String linkIntro="";
      for (RichInfo richInfo:richList.getRichInfo()){
        if("text".equals(richInfo.getType())){
          txt=textHandler(richInfo.getContent());
        }
        if("video".equals(richInfo.getType())){
          video=videoHandler(richInfo.getVideoCode());
        }
        if("image".equals(richInfo.getType())){
          img=richInfo.getMediaInfo().getFileUrl();
        }
        if("link".equals(richInfo.getType())){
          link=richInfo.getUrl();
          linkIntro=richInfo.getContent();
        }
      }

        if(!TextUtils.isEmpty(txt)){
          builder.append(txt);
        }
        if(!TextUtils.isEmpty(img)){
          builder.append(imgHandler(img));
        }
        if(!TextUtils.isEmpty(video)){
          builder.append(video);
        }
        if(!TextUtils.isEmpty(link)){
          // The icon resource is read and encoded again for every link block; this value is null
          // if reading fails.
          String base64 = imageToBase64();
          builder.append(linkHandler(link,linkIntro,base64));
        }
    }


  }

  @SuppressLint("ResourceType")
  private static String imageToBase64() {
    InputStream is = null;
    byte[] data = null;
    String result = null;
    try {
      is = MyApplication.getAppContext().getResources().openRawResource(R.drawable.rich_link_icon);
      // available() is taken as the full size of the raw resource, and a single read fills the
      // buffer.
      data = new byte[is.available()];
      is.read(data);
      result = Base64.encodeToString(data, Base64.NO_WRAP);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  private static String musicHandler(String bgMusic) {
    if(TextUtils.isEmpty(bgMusic)){
      bgMusic="";
    }else{
      if(bgMusic.contains("http://music.163.com")||bgMusic.contains("https://music.163.com")){

      }else{
        bgMusic=bgMusic.replace("//music.163.com","http://music.163.com");
      }
    }

    return "<div style=\"max-width:100%; text-align:center; margin-top: 30px;\">"+bgMusic+"</div>";
  }

  private static String videoHandler(String videoCode){
    // Splitting on spaces yields attribute tokens: width="640" height="360" becomes width="100%"
    // with the height token removed, and each replace acts on every occurrence of that token text
    // in the code.
    String[] split=videoCode.split(" ");
    if(split.length>0){
      for(String wh:split){
        if(wh.startsWith("height=")){
          videoCode=videoCode.replace(wh,"");
        }
        if(wh.startsWith("width=")){
          videoCode=videoCode.replace(wh,"width=\"100%\"");
        }
      }
    }

    return "<div style=\"text-align: center; margin-top: 16px;\">"+videoCode+"</div>";
  }

  private static String textHandler(String content){
    // Maps font size attributes 1, 3 and 5 to 17px, 13px and 10px; other sizes pass through
    // unchanged.
    content=content.replace("font size=\"1\"","font-size:17px");
    content=content.replace("font size=\"3\"","font-size:13px");
    content=content.replace("font size=\"5\"","font-size:10px");
    return "<div style=\" margin-top: 16px;\">"+content+"</div>";
  }

  private static String escapeHtml(String s) {
    // Null stays null; otherwise HTML special characters are entity-encoded.
    return s == null ? null : TextUtils.htmlEncode(s);
  }

  private static String imgHandler(String img) {
    return
            "<div> " +
                    "<img src=\"http:" + escapeHtml(img) + "\" style=\"max-width:100%;  margin-top: 20px;\"/>" +
                    " </div>";
  }
  private static void addTitle(StringBuilder builder,String title){
    builder.append(
            "<div  style=\"font-size:20px; text-align: center;\">");

    builder.append(escapeHtml(title));
    builder.append("</div>");

  }

  private static String linkHandler(String link,String linkIntro,String imgBase64){
    // Link and intro are escaped, and the icon comes from the Base64 string as a PNG data URI
    // background.
    String str="<a href=\""+escapeHtml(link)+"\" target=\"_blank\" style=' display: block;padding: 12px 16px;border: 1px solid #ddd;border-radius: 4px;font-size: 12px;color: #666;letter-spacing: 2px;'>\n" +
            "<i style='display: inline-block;vertical-align: top;width: 17px;height: 17px; background: url(data:image/png;base64,"+imgBase64+") no-repeat;background-size: 100%;margin-right: 10px;'></i>\n" +
            "<span>"+escapeHtml(linkIntro)+"</span>" +
            "</a><br></br>";

    return "<div style=\" margin-top: 30px;\">"+str+"</div>";
  }
}
