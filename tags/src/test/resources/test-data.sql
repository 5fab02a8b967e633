-- Rows of the tests and the example
INSERT INTO dt_kpi VALUES (1, 'Defect density'), (2, 'Lead time & delay');
INSERT INTO dt_scale VALUES (1, 'Ordinal'), (2, 'Ratio');
INSERT INTO dt_project VALUES (1, 'Payroll'), (2, 'Billing');
INSERT INTO dt_measurable_attribute VALUES (12, 'ft_defects', 'severity');
INSERT INTO sbi_objects VALUES ('DOC_KPI', 'KPI report'), ('DOC_RISK', 'Risks <by system>');
