CREATE TABLE tb_transportation (_id INTEGER PRIMARY KEY, name VARCHAR);
