SELECT P.JPN, P.PRICE * F.FACTOR AS PRICE
FROM PART P
JOIN "_SYS_BIC"."test.views/factor"('PLACEHOLDER' = ('$$Factor$$', $$Factor$$)) F ON 1 = 1
WHERE P.OWNER = $$Owner$$
