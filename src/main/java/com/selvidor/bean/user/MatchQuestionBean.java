/*
 * Parses a user's match settings under data.question: three question texts plus age range, role,
 * same-city and auto-send values. The nested classes are static, so each can be built without an
 * enclosing instance. Both inner levels print their fields for logging.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;

public class MatchQuestionBean extends BaseDataBean {

    public MatchQuestionDataBean data;

    public static class MatchQuestionDataBean {
        public QuestionBean question;

        public static class QuestionBean {
            public int userId;
            public QuestionsBean questions;
            public int autoSend;
            /**
             * Lower and upper ends of the match age range are kept as two separate ints.
             */
            public int matchAgeBegin;
            public int matchAgeEnd;
            public String matchRole;
            public int sameCity;

            @Override
            public String toString() {
                return "QuestionBean{" +
                        "userId=" + userId +
                        ", questions=" + questions +
                        ", autoSend=" + autoSend +
                        ", matchAgeBegin=" + matchAgeBegin +
                        ", matchAgeEnd=" + matchAgeEnd +
                        ", matchRole='" + matchRole + '\'' +
                        ", sameCity=" + sameCity +
                        '}';
            }

            /**
             * Holds the three question strings; any of them stays null when the response leaves it
             * out.
             */
            public static class QuestionsBean {
                public String question1;
                public String question2;
                public String question3;

                @Override
                public String toString() {
                    return "QuestionsBean{" +
                            "question1='" + question1 + '\'' +
                            ", question2='" + question2 + '\'' +
                            ", question3='" + question3 + '\'' +
                            '}';
                }
            }
        }
    }
}
