-- Example second database (the "cities" connection), created in memory when the first connection opens;
-- a connection that opens while another holds it finds the table and leaves it as it is.
CREATE TABLE IF NOT EXISTS city (code VARCHAR(10), name VARCHAR(60), state VARCHAR(2)) AS SELECT * FROM (VALUES
 ('POA', 'Porto Alegre', 'RS'),
 ('CWB', 'Curitiba', 'PR'),
 ('SAO', 'Sao Paulo', 'SP'));
