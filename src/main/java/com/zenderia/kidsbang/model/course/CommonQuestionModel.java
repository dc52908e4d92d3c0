/*
 * A frequently asked question and its answer, held as two plain strings with getters and setters.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 常见问题：问题和回答（回答可能为空）
 */
public class CommonQuestionModel extends BaseModel {

    private String issue;
    private String answer;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
