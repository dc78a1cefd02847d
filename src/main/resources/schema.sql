create table if not exists tconfig (
	category varchar(50) not null,
	colname varchar(50) not null,
	colvalue varchar(250),
	primary key (category, colname)
);
