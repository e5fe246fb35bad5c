SELECT CAST(id AS VARCHAR) AS dealerCode, num AS number, customer_code AS customer, issued AS issueDate, total
FROM invoice WHERE issued > '${LAST_TRANSMISSION_INVOICE}'
