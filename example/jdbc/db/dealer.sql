-- Example dealer database, created in memory when the first connection opens;
-- a connection that opens while another holds it finds the tables and leaves them as they are.
CREATE TABLE IF NOT EXISTS customer (code VARCHAR(10), name VARCHAR(60), email VARCHAR(60), active INT, city_code VARCHAR(10), updated TIMESTAMP) AS SELECT * FROM (VALUES
 ('C1', 'Ana Lima', 'ana@example.com', 1, 'POA', TIMESTAMP '2026-03-02 10:00:00'),
 ('C2', 'Bruno Reis', '', 0, 'CWB', TIMESTAMP '2026-01-15 08:30:00'),
 ('C3', 'Carla Dias', 'carla@example.com', 1, 'POA', TIMESTAMP '2026-02-20 17:45:00'),
 ('C4', 'Davi Melo', 'davi@example.com', 1, NULL, TIMESTAMP '2025-12-01 09:00:00'),
 ('C5', 'Eva Souza', 'eva@example.com', 1, 'CWB', TIMESTAMP '2026-01-01 12:00:00'),
 ('C5', 'Eva Souza (again)', 'eva@example.com', 1, 'CWB', TIMESTAMP '2026-01-02 12:00:00'));
CREATE TABLE IF NOT EXISTS invoice (id INT, num VARCHAR(10), customer_code VARCHAR(10), issued TIMESTAMP, total DECIMAL(10,2)) AS SELECT * FROM (VALUES
 (1, '1001', 'C1', TIMESTAMP '2026-03-05 14:00:00', 150.50),
 (2, '1002', 'C3', TIMESTAMP '2026-02-25 09:10:00', 80.00));
CREATE TABLE IF NOT EXISTS invoice_item (id INT, invoice_id INT, product VARCHAR(10), quantity DECIMAL(10,2)) AS SELECT * FROM (VALUES
 (10, 1, 'P1', 2),
 (11, 1, 'P2', 1),
 (12, 2, 'P1', 4));
CREATE TABLE IF NOT EXISTS inventory (product VARCHAR(10), quantity DECIMAL(10,2), updated TIMESTAMP);
CREATE TABLE IF NOT EXISTS settings (name VARCHAR(20), val VARCHAR(20)) AS SELECT * FROM (VALUES
 ('state', 'RS'),
 ('state', 'PR'));
