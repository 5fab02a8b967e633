-- Tables of the connection spago4q that the tags read
CREATE TABLE IF NOT EXISTS dt_kpi (
	id_kpi INTEGER PRIMARY KEY,
	name VARCHAR(200) NOT NULL
);
CREATE TABLE IF NOT EXISTS dt_scale (
	id_scale INTEGER PRIMARY KEY,
	name VARCHAR(200) NOT NULL
);
CREATE TABLE IF NOT EXISTS dt_project (
	id_project INTEGER PRIMARY KEY,
	name VARCHAR(200) NOT NULL
);
CREATE TABLE IF NOT EXISTS dt_measurable_attribute (
	id_measurable_attribute INTEGER PRIMARY KEY,
	table_name VARCHAR(200),
	field_name VARCHAR(200)
);
