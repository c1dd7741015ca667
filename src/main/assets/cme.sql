-- 资讯栏目表（cme.db），列名与 dao/SQLHelper、entity/NewsCategory 的 Column 注解一致。
-- position: 0 我的频道，1 更多频道；isFourFixed: "0" 四个固定栏目（退出登录时保留），"1" 订阅栏目。
CREATE TABLE IF NOT EXISTS NewsCategory (
    Id INTEGER PRIMARY KEY AUTOINCREMENT,
    key TEXT,
    value TEXT,
    type TEXT,
    sort INTEGER,
    isFixed INTEGER,
    position INTEGER,
    isFourFixed TEXT
);
