-- 工作流模块的表 (H2, MODE=MySQL): columns are the field names in upper snake case with a trailing underscore.

-- [definitions]

-- [runtime]
