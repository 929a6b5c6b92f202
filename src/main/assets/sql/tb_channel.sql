CREATE TABLE tb_channel (id INTEGER PRIMARY KEY, name VARCHAR, cover VARCHAR, orderPos INTEGER, isEditable INTEGER, catalog INTEGER, isSubscribe INTEGER);
INSERT INTO tb_channel (id, name, cover, orderPos, isEditable, catalog, isSubscribe) VALUES (1, '头条', NULL, 1, 0, 1, 1);
INSERT INTO tb_channel (id, name, cover, orderPos, isEditable, catalog, isSubscribe) VALUES (2, '财经', NULL, 2, 1, 1, 1);
INSERT INTO tb_channel (id, name, cover, orderPos, isEditable, catalog, isSubscribe) VALUES (3, '科技', NULL, 3, 1, 1, 1);
INSERT INTO tb_channel (id, name, cover, orderPos, isEditable, catalog, isSubscribe) VALUES (4, '创业', NULL, 4, 1, 1, 1);
INSERT INTO tb_channel (id, name, cover, orderPos, isEditable, catalog, isSubscribe) VALUES (5, '营销', NULL, 5, 1, 1, 1);
INSERT INTO tb_channel (id, name, cover, orderPos, isEditable, catalog, isSubscribe) VALUES (6, '汽车', NULL, 6, 1, 2, 2);
INSERT INTO tb_channel (id, name, cover, orderPos, isEditable, catalog, isSubscribe) VALUES (7, '房产', NULL, 7, 1, 2, 2);
INSERT INTO tb_channel (id, name, cover, orderPos, isEditable, catalog, isSubscribe) VALUES (8, '教育', NULL, 8, 1, 2, 2);
