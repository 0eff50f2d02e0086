-- A workbook is repriced with the margins in force today.
SELECT * FROM "_SYS_BIC"."p360.app.views/commodity_margins_extraction"('PLACEHOLDER' = ('$$CustomerId$$', $$CustomerId$$))
