-- Schema of the bank-loans listing. Dates are dd/MM/yyyy text, flags 0/1.
create table banco (
    ban_nro serial primary key,
    ban_descripcion varchar(100) not null
);

create table tip_gasto (
    tg_codigo serial primary key,
    tg_descripcion varchar(100) not null,
    tg_borrado integer not null default 0
);

-- prb_moneda: 1 = GUARANIES, 2 = DOLARES
create table prestamobancario (
    prb_id serial primary key,
    prb_bancoid integer not null references banco (ban_nro),
    prb_detalle varchar(200),
    prb_moneda integer not null default 1,
    prb_fechaoperacion varchar(10),
    prb_cuotasininteres numeric(15,2) not null default 0,
    prb_interes numeric(15,2) not null default 0,
    prb_total numeric(15,2) not null default 0,
    prb_entregado numeric(15,2) not null default 0,
    prb_cancelado integer not null default 0,
    prb_borrado integer not null default 0
);

create table prestamobancario_detalle (
    prd_id serial primary key,
    prd_prestamobancarioid integer not null references prestamobancario (prb_id),
    prd_cuota integer not null,
    prd_cuotasininteres numeric(15,2) not null default 0,
    prd_interes numeric(15,2) not null default 0,
    prd_monto numeric(15,2) not null default 0,
    prd_fechavencimiento varchar(10),
    prd_cancelado integer not null default 0,
    prd_entregado numeric(15,2) not null default 0,
    prd_borrado integer not null default 0
);

create table gasto (
    g_codigo integer primary key,
    g_caja varchar(100),
    g_fecha varchar(10),
    g_monto numeric(15,2) not null default 0,
    g_moneda integer not null default 1,
    g_usuario integer not null default 0,
    g_fechacarga varchar(10),
    g_motivo varchar(200),
    g_deposito integer not null default 0,
    g_tipgasto integer references tip_gasto (tg_codigo),
    g_valor numeric(15,2) not null default 0,
    g_ingresarencaja integer not null default 0
);

insert into banco (ban_descripcion) values ('BANCO NACIONAL');
insert into tip_gasto (tg_descripcion) values ('PAGOS BANCARIOS');
