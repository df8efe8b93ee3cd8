package cn.garmevio.photo.data.event;

/**
 * Posted when a template card asks to open a link.
 */
public class TemplateRouterEvent {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
