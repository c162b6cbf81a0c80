// Stand-in for the application server's part of this name: a subject of a bulletin board in one scope.
package com.ibm.wsspi.hamanager.bboard;

public class SubjectInfo {
    final String key;
    private final String subjectName;

    SubjectInfo(String key, String subjectName) {
        this.key = key;
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
