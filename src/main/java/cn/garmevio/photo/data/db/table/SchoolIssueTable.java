/*
 * Holds one clicked flag for a pair of issueId and schoolId, plus a nullable Long id, with plain
 * getters and setters and no checks.
 */
package cn.garmevio.photo.data.db.table;

/**
 * Whether a school of an issue has been opened.
 */
public class SchoolIssueTable {

    private Long id;
    /**
     * Both ids are primitive ints, so an object built with the no-argument constructor reads 0 for
     * each.
     */
    private int issueId;
    private int schoolId;
    /**
     * False until set; only setIsClicked or the full constructor changes it.
     */
    private boolean isClicked;

    public SchoolIssueTable() {
    }

    public SchoolIssueTable(Long id, int issueId, int schoolId, boolean isClicked) {
        this.id = id;
        this.issueId = issueId;
        this.schoolId = schoolId;
        this.isClicked = isClicked;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public boolean getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }
}
