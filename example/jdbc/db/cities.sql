-- Example second database (the "cities" connection), created in memory each time the connection opens.
CREATE TABLE city (code VARCHAR(10), name VARCHAR(60), state VARCHAR(2));
INSERT INTO city VALUES ('POA', 'Porto Alegre', 'RS');
INSERT INTO city VALUES ('CWB', 'Curitiba', 'PR');
INSERT INTO city VALUES ('SAO', 'Sao Paulo', 'SP');
