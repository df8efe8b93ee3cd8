package cn.garmevio.photo.ui.school.bean.event;

/**
 * Posted when the schools of an issue were seen or clicked, so the new-school mark is redrawn.
 */
public class NotifyNewSchoolClick {
    private int issueId;

    public NotifyNewSchoolClick(int issueId) {
        this.issueId = issueId;
    }

    public int getIssueId() {
        return issueId;
    }
}
