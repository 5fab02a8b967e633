-- Table of the connection spagobi that the tags read: the documents
CREATE TABLE IF NOT EXISTS sbi_objects (
	label VARCHAR(100) PRIMARY KEY,
	name VARCHAR(200) NOT NULL
);
