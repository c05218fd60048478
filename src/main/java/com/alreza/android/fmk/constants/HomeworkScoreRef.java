/*
 * Maps a numeric homework score or a letter level to a grade entry that carries a level text, an
 * icon and an evaluation text. Both lookups scan values() in declaration order.
 */
package com.alreza.android.fmk.constants;

public enum HomeworkScoreRef {
    A_Plus("A+", "https://rs.example/wild/train/m4bgg4NqlQxQSYBc.png", "超级棒", 100, 1000),
    A("A", "https://rs.example/wild/train/sN9EXWPKuCjrF8cF.png", "很棒哦", 90, 99),
    A_Minus("A-", "https://rs.example/wild/train/wt2GUDzXv5HwLpzr.png", "挺不错", 80, 89),
    B("B", "https://rs.example/wild/train/a8Cen9OaykqF9BhO.png", "良好", 70, 79),
    C("C", "https://rs.example/wild/train/TUVzCrhxbECylIZK.png", "加油哦", 60, 69),
    D("D", "https://rs.example/wild/train/rBUozWm82NcQ78uX.png", "继续努力", 0, 59);

    private String level,
            icon,
            autoEval;
    private int scoreRangeStart, scoreRangeEnd;

    /**
     * Both bounds are inclusive, and the six ranges together cover 0 to 1000 with no gaps or
     * overlaps.
     */
    HomeworkScoreRef(String level, String icon, String autoEval, int scoreRangeStart, int scoreRangeEnd) {
        this.level = level;
        this.icon = icon;
        this.autoEval = autoEval;
        this.scoreRangeStart = scoreRangeStart;
        this.scoreRangeEnd = scoreRangeEnd;
    }

    /**
     * Matching is exact and case-sensitive. An unknown level or a null argument returns null,
     * because equals(null) is false.
     */
    public static HomeworkScoreRef getByLevel(String level) {
        for (HomeworkScoreRef one : HomeworkScoreRef.values()) {
            if (one.getLevel().equals(level))
                return one;
        }
        return null;
    }

    /**
     * Checks start <= score <= end, so 85 falls in A_Minus (80 to 89) and 100 in A_Plus. A score
     * below 0 or above 1000 matches no entry and gives null.
     */
    public static HomeworkScoreRef getByScore(int score) {
        for (HomeworkScoreRef one : HomeworkScoreRef.values()) {
            if (score >= one.getScoreRangeStart() && score <= one.getScoreRangeEnd())
                return one;
        }
        return null;
    }

    public String getLevel() {
        return level;
    }

    public String getIcon() {
        return icon;
    }

    public String getAutoEval() {
        return autoEval;
    }

    public int getScoreRangeEnd() {
        return scoreRangeEnd;
    }

    public int getScoreRangeStart() {
        return scoreRangeStart;
    }
}
